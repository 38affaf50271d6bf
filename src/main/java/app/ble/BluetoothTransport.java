/*
 * Opens a classic Bluetooth RFCOMM byte-stream connection to the single paired device whose name
 * matches deviceName, and exposes its streams through the Transport contract. connect first
 * resolves the device with findDevice, then opens a socket in the mode held by the shared static
 * connectionMode, learning that mode on the first automatic attempt. A failed connect closes what
 * it opened and keeps the message in lastError, which the stream getters report later. close
 * releases the socket and streams and resets the object, so connect can be called again.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

public class BluetoothTransport extends Transport {
    protected BluetoothSocket socket;
    protected InputStream inputStream;
    protected OutputStream outputStream;
    /**
     * Set only after both streams are obtained; connect does nothing while it is true, and close
     * does nothing while it is false.
     */
    protected boolean connected;

    /**
     * Shared by every instance. 0 tries the secure socket, then falls back to the insecure one; 1
     * forces secure; 2 forces insecure. An automatic attempt stores the mode that worked, so later
     * connects go straight to it.
     */
    public static volatile int connectionMode = 0;
    private static final UUID serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Message of the latest connect failure, cleared on success; the stream getters use it as
     * their exception text when a stream is null.
     */
    private String lastError = "";

    @Override
    public void connect() throws IOException {
        // Calling connect while already connected keeps the existing socket and does nothing.
        if (!connected) {

            //--- open socket

            try {
                // findDevice throws its checked exceptions unchecked; the catch below still wraps
                // them into an IOException.
                BluetoothDevice device = findDevice();

                // Insecure RFCOMM sockets exist only from API 10, so older versions always use the
                // secure socket and ignore connectionMode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    if (connectionMode == 1) {
                        socket = device.createRfcommSocketToServiceRecord(serviceUuid);
                        socket.connect();
                    }

                    else if (connectionMode == 2) {
                        socket = device.createInsecureRfcommSocketToServiceRecord(serviceUuid);
                        socket.connect();
                    }

                    else {
                        try {
                            socket = device.createRfcommSocketToServiceRecord(serviceUuid);
                            socket.connect();
                            connectionMode = 1;
                        }

                        catch (Exception e) {
                            // The failed secure socket is closed before the retry, and errors from
                            // that close are ignored.
                            if (socket != null) {
                                try {
                                    socket.close();
                                }
                                catch (Exception e3) {}
                            }
                            try {
                                // Blocks the calling thread for five seconds before the insecure
                                // attempt.
                                Thread.sleep(5000);
                                socket = device.createInsecureRfcommSocketToServiceRecord(serviceUuid);
                                socket.connect();
                                connectionMode = 2;
                            }

                            catch (Exception e2) {
                                // Both failure messages, each on its own line, go into one
                                // exception, so lastError shows why each mode failed.
                                throw new Exception("\r\n" + e.toString() + "\r\n" + e2.toString());
                            }
                        }
                    }
                }

                else {
                    socket = device.createRfcommSocketToServiceRecord(serviceUuid);
                    socket.connect();
                }

                // Streams are fetched only after a successful connect; an exception here also
                // reaches the cleanup below.
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                connected = true;

                lastError = "";
            }

            catch (Exception e) {
                if (socket != null) {
                    try {
                        socket.close();
                    }
                    catch (Exception e2) {}
                }

                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

                // The text is kept in lastError and rethrown as an IOException, the only checked
                // type connect declares.
                lastError = e.toString();
                throw new IOException(lastError);
            }
        }
    }

    @Override
    public void prepare(Object context) {
        // Only checks the adapter and pairing ahead of time; the device it finds is discarded, and
        // connect looks it up again.
        findDevice();
    }

    @Override
    public void close() {
        // Each close is tried separately, so one failure does not skip the others.
        if (connected) {
            try {
                if (socket != null) {
                    socket.close();
                }
            }
            catch (IOException e) {}

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            catch (IOException e) {}

            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException e) {}

            // With the streams nulled, the getters throw until the next successful connect.
            socket = null;
            inputStream = null;
            outputStream = null;
            connected = false;
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Null until connect succeeds and again after close; the message names the last connect
        // failure when there was one.
        if (inputStream == null) {
            throw new IOException(lastError.length() > 0 ? lastError : "InputStream is null");
        }
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (outputStream == null) {
            throw new IOException(lastError.length() > 0 ? lastError : "OutputStream is null");
        }
        return outputStream;
    }

    /**
     * Returns the one paired device whose name equals or starts with deviceName. Example: with
     * deviceName "ABC" and paired "ABC", "ABC-2" and "XYZ", two match, so it throws a list of "#1:
     * ABC" and "#2: ABC-2"; with only "ABC-2" paired, that device is returned.
     */
    protected BluetoothDevice findDevice() {
        try {

            //--- verify bluetooth

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                throw new Exception("Device does not support Bluetooth");
            }

            if (!adapter.isEnabled()) {
                throw new Exception("Bluetooth is turned off");
            }

            //--- find device

            BluetoothDevice device = null;
            Vector<BluetoothDevice> devices = new Vector<BluetoothDevice>();
            Set<BluetoothDevice> paired = adapter.getBondedDevices();

            // Devices with a null name are skipped; device ends as the last match and is returned
            // only when exactly one matched.
            if (paired.size() > 0) {
                for (BluetoothDevice d : paired) {

                    //--- name filter:

                        if (d.getName() != null && (d.getName().equals(deviceName) || d.getName().indexOf(deviceName) == 0)) {
                        devices.add(d);
                        device = d;
                    }
                }
            }

            if (device == null) {
                throw new Exception("No '" + deviceName + "' found in list of paired bluetooth devices");
            }

            if (devices.size() > 1) {
                String msg = "Only one paired '" + deviceName + "' is allowed.\r\nFound " + devices.size() + " paired items in Bluetooth list:";
                for (int i = 0; i < devices.size(); i ++) {
                    msg += "\r\n #" + (i + 1) + ": " + devices.get(i).getName();
                }
                devices.clear();
                throw new Exception(msg);
            }

            devices.clear();
            return device;
        }
        catch (Exception e) {
            // Rethrows the original exception unwrapped, so callers see its own type and message
            // although none is declared.
            throw sneakyThrow(e);
        }
    }

    protected BluetoothTransport() {
        // deviceName starts as null here, so it has to be assigned before findDevice runs.
        super(null);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as is. The RuntimeException
        // return type exists only so callers can write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
