/*
 * Finds and opens a link to a TKS-Tremor device and runs the threads that feed its DeviceState.
 * connect() scans, retrying once on an empty result, and blocks on a latch until ScanCallback
 * delivers the results. It then picks the matching device with the highest average RSSI, opens a
 * BleConnection, and starts a MessagePump and a PortReader that share the buffer. It returns "OK"
 * or an error text instead of throwing, and disconnect() stops both threads.
 */
package dk.quarator.boxapp;

import android.content.Context;

import app.ble.BleConnection;
import app.ble.BleScanner;
import app.ble.BoundedQueue;
import app.ble.DeviceState;
import app.ble.MessageParser;
import app.ble.MessagePump;
import app.ble.PortReader;
import app.ble.ScanListener;
import app.ble.ScanResult;
import app.ble.Transport;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TremorConnection {

	private DeviceState state = null;
	private BoundedQueue buffer = null;
	private PortReader link = null;
	private MessagePump pipe = null;
	private boolean open = false;
	private boolean jxySupported = false;
	private boolean efixSupported = false;
	public String deviceName = "";
	/**
	 * Recreated before each scan and counted down by ScanCallback; connect() blocks on it.
	 */
	CountDownLatch scanLatch = null;
	/**
	 * Null until a scan finishes, so a null after waiting means the scan failed.
	 */
	List scanResults = null;
	/**
	 * Set only for the duration of connect() and cleared afterwards on both the success and error
	 * paths.
	 */
	public Context context = null;
	ScanListener scanCallback = new ScanCallback(this);

	public TremorConnection() {
		state = new DeviceState();
		buffer = new BoundedQueue(20);
	}

	public static void initLibrary(Context context) {
		BleScanner.checkBluetoothAvailable(context);
	}

	public DeviceState getState() {
		return state;
	}

	public BoundedQueue getBuffer() {
		return buffer;
	}

	/**
	 * Blocks the calling thread until scanning and connecting are done.
	 */
	public String connect(Context con) {
		deviceName = "";
		context = con;

		buffer.clear();

		// State -1 together with dispatchUpdate() makes JoystickView draw its no-connection screen
		// while this runs.
		state.setConnectionState(-1);
		MessageParser parser = new MessageParser(state, buffer, 2000L, false);

		jxySupported = false;

		String result;

		try {
			BleScanner.checkBluetoothAvailable(context);

			BleScanner ble = new BleScanner();

			Runnable scanStarter = new ScanStartRunnable(this, ble);
			state.dispatchUpdate();

			scanLatch = new CountDownLatch(1);
			scanResults = null;

			// The scan start runs on this thread; the wait then lasts until onScanFinished counts
			// the latch down.
			scanStarter.run();
			try {
				scanLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Rethrown so the outer catch turns it into an error string.
				throw e;
			}

			if (scanResults == null) {
				throw new Exception("Scan Failed");
			}

			// scan a second time if the first scan found nothing
			if (scanResults.isEmpty()) {

				scanLatch = new CountDownLatch(1);
				scanResults = null;

				scanStarter.run();
				try {
					scanLatch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
					throw e;
				}

				if (scanResults == null) {
					throw new Exception("Scan Failed");
				}

				if (scanResults.isEmpty()) {
					throw new Exception("No Device found during Bluetooth LE Scan");
				}
			} 

			double averageRssi = Double.NEGATIVE_INFINITY;
			String name = null;
			String address = null;

			// Only names starting with "tks-tremor", ignoring case, qualify, and a stronger signal
			// wins: -70 beats -85. With strict >, a tie keeps the first one seen.
			for (Iterator iterator = scanResults.iterator(); iterator.hasNext();) {
				ScanResult found = ((ScanResult) iterator.next());
				System.out.println(found.address + " \"" + found.name + "\" " +
						found.averageRssi + " " + found.sampleCount);
				if ( found.name.toLowerCase().startsWith( "TKS-Tremor".toLowerCase() ) &&
						found.averageRssi > averageRssi) {
					averageRssi = found.averageRssi;
					name = found.name;
					address = found.address;
				}  
			}

			if (address == null) {
				throw new Exception("No TKS-Tremor found during Bluetooth LE Scan");
			} else {
				System.out.println(name + " " + address + " found");
			}

			Transport transport = new BleConnection(name, context, address, "534B5400-0000-4000-8000-726F6D657254");

			transport.prepare(context);
			transport.connect();

			// The pump consumes parsed messages, and the reader moves data from the transport into
			// the pump and the buffer; the pump starts first.
			pipe = new MessagePump(parser);
			link = new PortReader(pipe, buffer, transport, 5000L, true);

			pipe.start();
			link.start();

			open = true;

			// The casts hold because transport was just created as a BleConnection.
			jxySupported = ((BleConnection) transport).isJxySupported();
			efixSupported = ((BleConnection) transport).isEfixSupported();
			
			deviceName = name;
			
			result = "OK"; 
		} catch (Exception e) {
			// Mirrors disconnect(); link and pipe may still be null if the failure came before
			// they were built.
			if (buffer != null) buffer.clear();

			if (link != null) {
				link.stop();
				while (link.isRunning()) Thread.yield();
				link = null;
			}
			if (pipe != null) {
				pipe.stop();
				while (pipe.isRunning()) Thread.yield();
				pipe = null;
			}
			open = false;

			String message = e.getMessage();
			// Exceptions with no message fall back to toString(), so the error text is never just
			// empty quotes.
			if (message == null || message.trim().length() == 0) {
				message = e.toString();
			}

			result = ("Error opening port: \"" + message + "\"");
		}

		context = null;

		return result;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isJxySupported() {
		return jxySupported;
	}

	public boolean isEfixSupported() {
		return efixSupported;
	}

	/**
	 * Stops the reader before the pump, yielding until each reports it is no longer running. When
	 * nothing is open, this only clears the buffer.
	 */
	public void disconnect() {
		if (buffer != null) buffer.clear();
		if (link != null) {
			link.stop();
			while (link.isRunning()) Thread.yield();
			link = null;
		}
		if (pipe != null) {
			pipe.stop();
			while (pipe.isRunning()) Thread.yield();
			pipe = null;
		}

		open = false;
	}

	/**
	 * Closes a still-open link if the object is collected without disconnect() having been called.
	 */
	@Override
	public void finalize() {
		if (open) disconnect();
	}
}
