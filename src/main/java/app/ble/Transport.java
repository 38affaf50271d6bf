/*
 * Abstract byte-stream connection to a device chosen by deviceName: subclasses open it with
 * connect, expose input and output streams, and release them with close.
 */
package app.ble;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Transport {
	protected String deviceName = "";
	protected boolean ready = false;

	public abstract void connect() throws IOException;

	public abstract void prepare(Object activity);

	public abstract void close();

    public abstract boolean isConnected();

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public Transport(String deviceName) {
		this.deviceName = deviceName;
	}
}
