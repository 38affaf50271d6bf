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
	private boolean secure = false;
	private boolean encrypted = false;
	public String deviceName = "";
	CountDownLatch scanLatch = null;
	List scanResults = null;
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

	public String connect(Context con) {
		deviceName = "";
		context = con;

		buffer.clear();

		state.setPortState(-1);
		MessageParser parser = new MessageParser(state, buffer, 2000L, false);

		secure = false;

		String result;

		try {
			BleScanner.checkBluetoothAvailable(context);

			BleScanner ble = new BleScanner();

			Runnable scanStarter = new ScanStartRunnable(this, ble);
			state.dispatchUpdate();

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

			if (scanResults.isEmpty());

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

			for (Iterator iterator = scanResults.iterator(); iterator.hasNext();) {
				ScanResult result2 = ((ScanResult) iterator.next());
				System.out.println(result2.address + " \"" + result2.name + "\" " +
						result2.averageRssi + " " + result2.sampleCount);
				if ( result2.name.toLowerCase().startsWith( "TKS-Tremor".toLowerCase() ) &&
						result2.averageRssi > averageRssi) {
					averageRssi = result2.averageRssi;
					name = result2.name;
					address = result2.address;
				}  
			}

			if (address == null) {
				throw new Exception("No TKS-Tremor found during Bluetooth LE Scan");
			} else {
				System.out.println(name + " " + address + " found");
			}

			Transport link2 = new BleConnection(name, context, address, "534B5400-0000-4000-8000-726F6D657254");

			link2.prepare(context);
			link2.connect();

			pipe = new MessagePump(parser);
			link = new PortReader(pipe, buffer, link2, 5000L, true);

			pipe.start();
			link.start();

			open = true;

			secure = ((BleConnection) link2).isJxySupported();
			encrypted = ((BleConnection) link2).isEfixSupported();
			
			deviceName = name;
			
			result = "OK"; 
		} catch (Exception e) {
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

	public boolean isSecure() {
		return secure;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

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

	@Override
	public void finalize() {
		if (open) disconnect();
	}
}
