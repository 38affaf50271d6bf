/*
 * Adapts a BLE GATT service wrapper to the Transport stream API. connect creates fresh line
 * streams, opens the service and then registers a characteristic listener, and close undoes those
 * steps. The output stream is built around a command parser listener. The connection event handler
 * and status reporter each receive this object.
 */
package app.ble;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BleConnection extends Transport {
	/**
	 * Volatile so isConnected sees the latest value from other threads; set true only after the
	 * service has opened.
	 */
	protected volatile boolean connected = false;
	ServiceWrapper service = null;

	LineInputStream inputStream = null;
	private LineOutputStream outputStream = null;

	/**
	 * Field initializers run before the constructor body, so this handler already exists when it
	 * is passed to the service below.
	 */
	private ConnectionListener connectionListener = new ConnectionEventHandler(this);
	private LineListener outputListener = new CommandParser(this);
	private CharacteristicListener characteristicListener = new StatusReporter(this);

	public BleConnection(String deviceName, Context androidContext,
			String macAddress, String serviceUuid) {
		super(deviceName);
		this.service = new ServiceWrapper(deviceName, androidContext,
				macAddress, serviceUuid, this.connectionListener);
	}

	@Override
	public void connect() throws IOException {
		// A second call while connected does nothing.
		if (!this.connected) {
			// Streams are created before connecting so that on failure both can be closed and
			// nulled, leaving the stream getters throwing.
			this.inputStream = new LineInputStream();
			this.outputStream = new LineOutputStream(this.outputListener);
			try {
				this.service.connect();

				// The listener is registered only after service.connect succeeds.
				this.service.addListener(characteristicListener);
			} catch (IOException ex) {
				try {
					this.inputStream.close();
				} catch (Exception ex2) {
				}
				try {
					this.outputStream.close();
				} catch (Exception ex2) {
				}
				this.inputStream = null;
				this.outputStream = null;

				throw ex;
			}
			this.connected = true;
		}
	}

	@Override
	public void prepare(Object androidContext) {
		this.service.checkBluetoothSupport(androidContext);
	}

	@Override
	public void close() {
		if (this.connected) {
			// Cleared first so isConnected reports false during teardown; errors from closing
			// either stream are ignored.
			this.connected = false;

			this.service.removeListener(this.characteristicListener);
			this.service.disconnect();
			try {
				this.inputStream.close();
			} catch (Exception ex) {
			}
			try {
				this.outputStream.close();
			} catch (Exception ex) {
			}
			this.inputStream = null;
			this.outputStream = null;
		}
	}

	@Override
	public boolean isConnected() {
		return this.connected;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// Null outside a connected session, such as before connect or after close.
		if (this.inputStream == null) {
			throw new IOException("InputStream is null");
		}
		return this.inputStream;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		if (this.outputStream == null) {
			throw new IOException("OutputStream is null");
		}
		return this.outputStream;
	}

	public boolean isEfixSupported() {
		return this.service.isEfixAvailable();
	}

	public boolean isJxySupported() {
		return this.service.isJxyAvailable();
	}
}
