package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.media.AudioManager;
import android.media.ToneGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects BLE scan results from LE scanner, keeping a running rssi average per device. 
 * When a name filter is set, each matching result plays a beep whose volume follows 
 * the signal strength.
 * 
 */
class LeScanCollector implements BluetoothAdapter.LeScanCallback
{
    final BleScanner owner;

	/**
	 * Keyed by device address with ScanResult values; guarded by synchronizing on the map itself.
	 */
	private Map devices; //results of devices found
	private Runnable callback;

	LeScanCollector(BleScanner owner)
	{
        this.owner = owner;
		this.devices = new HashMap();
        this.nameFilter = null; //do not filter results
		this.callback = null; //do not execute anything when a device is found
	}
	
	/**
	 * Clears the devices found
	 */
	public void clearDevices()
	{
		synchronized(this.devices)
		{
			this.devices.clear();
		}
	}

	/**
	 * Sets a task that runs after every accepted scan result.
	 * 
	 * @param callback the Runnable (task) that should execute after devices have been found
	 */
	public void setScanCallback(Runnable callback)
	{
		this.callback = callback;
	}

	private String nameFilter;
	
	/**
	 * Filters devices by a name prefix that will be compared 
	 * case insensitively. Set to null to avoid filtering. 
	 * 
	 * @param nameFilter name filter to apply
	 */
	public void setNameFilter(String nameFilter)
	{
		this.nameFilter = nameFilter;
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	public Map getDevices() {synchronized(this.devices) {return this.devices;}}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] ignore)
	{
		if (device == null) {System.out.println("NULL Device"); return;} 
		// Devices without a name are dropped, so they never reach the map or either callback.
		if (device.getName() == null) {System.out.println("NULL Name"); return;} 
		if (device.getAddress() == null) {System.out.println("NULL Address"); return;}

		System.out.print(device.getAddress() + "  ");
		System.out.print("Device \"" + device.getName() + "\"  rssi:" + rssi + "");
		System.out.println();
		
        //filtering non-null name filter and device name starts with a name filter
		if (this.nameFilter != null)
		{
			if (! device.getName().toLowerCase().startsWith(this.nameFilter.toLowerCase())) 
			{
				//did not match filter name
				return; 
			}
			//gain changes rssi to volume feedback
			//rssi to volume conversion: -100 to 0 dB = 0 to full volume
			int volume = rssi;
			{
				// Example: rssi -70 gives 30, then 45, then 55. Every result ends between 50 and
				// 100: rssi -100 or lower gives 50, and rssi -40 or higher gives 100.
				volume += 100; //range (-100:0) + 100 = (0:100); 
				volume = 3*volume/2; //gain up signal

				volume += 10; //ambient noise offset
				
				if (volume > 100) volume = 100;
				if (volume < 25) volume = 25;
				if (volume < 50) volume = 50;
			}
			
			//(re)start signal generator - freq, volume
			if (this.owner.toneGenerator != null)
			{
				// Only one tone generator is kept. The previous one is stopped and released before
				// a new one is made for every matching result, and audio errors are swallowed.
				try {this.owner.toneGenerator.stopTone(); this.owner.toneGenerator.release();} 
				catch (Exception e) {}
			}
			this.owner.toneGenerator = null;
			try
			{
				this.owner.toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, volume);
				this.owner.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 50); //plays 50 ms
			}
			catch (Exception e) {}
		}
		
		//add device to actual list if not already there		
		synchronized(this.devices)
		{			
			//found
			final String address = device.getAddress();
			// A first sighting stores one result and reports a separate ScanResult to the owner's
			// listener, so that copy never sees later averaging. The listener runs while the map
			// lock is held.
			if (! this.devices.containsKey(address))
			{
				this.devices.put
				(
					address,
					new ScanResult(this.owner, device.getAddress(), device.getName(), rssi)
				);
				
				//notify
				try {if (this.owner.callback != null) this.owner.callback.onDeviceFound(new ScanResult(this.owner, device.getAddress(), device.getName(), rssi));}
				catch (Exception e) {e.printStackTrace();}
			}
			else
			{
				final ScanResult r = (ScanResult)this.devices.get(address);
				final double n = r.sampleCount + 1.0;
				// Running mean. A stored -60 over 1 sample plus a new rssi of -70 gives n=2, so
				// -35 + -30 = -65, with a count of 2.
				r.averageRssi = (rssi)/n + ((n-1.0)/n)*r.averageRssi;
				r.sampleCount = (int)Math.round(n);
			}
		}
		// Runs for every result that passes the filter, first sighting or repeat, outside the map
		// lock.
		if (this.callback != null) this.callback.run();
	}
}
