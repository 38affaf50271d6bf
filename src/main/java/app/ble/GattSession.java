/*
 * Holds one connection to a GATT device at a given address and makes the asynchronous Bluetooth
 * calls block for the caller. connect passes a callback that was built with this session to
 * connectGatt and then waits on connectLatch. After the wait it judges the result only by open,
 * gatt and gattService. readCharacteristic and writeCharacteristic each start a task on a new
 * thread, wait on opLatch, and then return opSucceeded. Subclasses supply what happens when the
 * gatt opens and when a characteristic changes.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Connection to a service of a Bluetooth LE gatt device
 *
 */
public abstract class GattSession
{

	public GattSession(String deviceName, Context context, String address, String serviceName, ConnectionListener listener)
	{
		this.context = context;
		this.address = address;
		this.serviceName = serviceName;
		this.listener = listener;
	}

	private Context context = null;
	private String address = null;
	String serviceName = null;
	ConnectionListener listener = null;

	/**
	 * This is volatile so that a value written on another thread is seen by connect and
	 * disconnect.
	 */
	volatile boolean open = false;

	BluetoothGatt gatt = null;
	BluetoothGattService gattService = null;
	
	//operations that are pending
	Vector pendingOps = new Vector();


	/**
	 * Each latch has a count of one, so a single countDown releases the waiting call.
	 */
	CountDownLatch connectLatch = null;
	CountDownLatch opLatch = null; //latch of the current read or write operation

	//if operation succeeded or not
	volatile boolean opSucceeded;

	
	/**
	 * The callback is built with this session, so it can reach the latches and the connection
	 * fields.
	 */
	private BluetoothGattCallback gattCallback = new GattCallback(this);
	
	/**
	 * Prints each characteristic's UUID and its properties bitmask. A null service prints nothing.
	 */
	static final void logCharacteristics(BluetoothGattService gattService)
	{
		if (gattService == null) return;
		final List characteristics = gattService.getCharacteristics();
		for(Object o : characteristics)
		{
			final BluetoothGattCharacteristic c = (BluetoothGattCharacteristic)o;
			System.out.println
			(
				" --> "
					+ c.getUuid()
					+ "," + "Properties=" + c.getProperties()
			);
		}
	}
	
	/**
	 * Invoke from main (GUI) thread: connect to the gatt device.
	 * 
	 * @throws IOException on connection problems
	 */
	public synchronized void connect() throws IOException
	{
		// When the session is already open this does nothing, so a second call does not open a
		// second gatt connection.
		if (! this.open)
		{
			//reference resources
			final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
			
			//open
			final BluetoothDevice device = ba.getRemoteDevice(this.address);
			
			//wait for open operation to finish
			this.connectLatch = new CountDownLatch(1);
			this.pendingOps.clear();

			// autoConnect is false, so the system makes a direct connection attempt instead of
			// waiting in the background for the device.
			device.connectGatt(this.context, false, this.gattCallback);
			// An interrupt ends the wait early, and the checks below then decide the outcome.
			try {this.connectLatch.await();}
			catch (InterruptedException ie) {ie.printStackTrace();}
			
			// The checks run in order: not open, then no gatt handle, then no matching service.
			// Only the last one closes the connection before it throws.
			if (! this.open) throw new IOException("Open failed");
			if (this.gatt == null) throw new IOException("GattService not open");
			if (this.gattService == null)
			{
				this.disconnect();
				throw new IOException
				(
					"GattService \"" + serviceName + "\" not found"
				);
			}
		}
	}

	protected abstract void onGattOpened(BluetoothGatt gatt);

	protected abstract void onCharacteristicChanged(BluetoothGattCharacteristic gattCharacteristic);

	/**
	 * A failed check, or a context that is not a Context, is rethrown through sneakyThrow without
	 * being declared, so callers receive it unwrapped.
	 */
	public void checkBluetoothSupport(Object context)
	{
		try
		{
			final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
			if (ba == null)
			{
				throw new Exception("Device does not support Bluetooth");
			}
			if (! ((Context)context).getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
			{
				throw new Exception("Device does not support Bluetooth LE");
			}
			if (! ba.isEnabled())
			{
				throw new Exception("Bluetooth is turned off");
			}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	//rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased, so the compiler treats this throw as unchecked.
		// The RuntimeException return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

	public synchronized void disconnect()
	{
		// This only asks the gatt to disconnect. open is not cleared here.
		if (this.open)
		{
			try {if (this.gatt != null) this.gatt.disconnect();}
			catch (Exception e)
			{
				System.out.println(e.getMessage());
			}		
		}
	}

	/**
	 * Reads a characteristic and waits until the read has finished.
	 * 
	 * @return true if the read succeeded
	 */
	protected synchronized boolean readCharacteristic(BluetoothGattCharacteristic gattCharacteristic)
	{
		boolean success = false;
		// The method is synchronized, so only one read or write runs at a time, since they all
		// share opLatch and opSucceeded. With no gatt or no characteristic it returns false
		// without waiting.
		if (this.gatt != null)
		{
			if (gattCharacteristic == null)
			{
				System.out.println("readCharacteristic(null)");
			}
			else
			{
				this.opLatch = new CountDownLatch(1);
				new Thread(new ReadCharacteristicTask(this, gattCharacteristic)).start();
				try 
				{
					// Blocks until the task's latch is counted down. An interrupt leaves success
					// false, and finally clears opLatch in either case.
					this.opLatch.await();
					success = this.opSucceeded;
				}
				catch (InterruptedException ie) {ie.printStackTrace();}
				finally {this.opLatch = null;}
			}
		}
		return success;
	}

	protected synchronized boolean writeCharacteristic(BluetoothGattCharacteristic gattCharacteristic)
	{
		boolean success = false;
	 	if (this.gatt != null)
	 	{
			if (gattCharacteristic == null)
			{
				System.out.println("writeCharacteristic(null)");
			}
			else
			{
				this.opLatch = new CountDownLatch(1);
				// Uses the same wait pattern as readCharacteristic, with a write task instead.
				new Thread(new WriteCharacteristicTask(this, gattCharacteristic)).start();
				try 
				{
					this.opLatch.await();
					success = this.opSucceeded;
				}
				catch (InterruptedException ie) {ie.printStackTrace();}
				finally {this.opLatch = null;}
			}
		 }
		
		return success;
	}

}
