package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the TKS-Tremor box, the Bluetooth LE device the app talks to; it is not the real
 * box. Built on Robolectric's Bluetooth shadows: while the app scans it advertises under the name
 * and rssi it is given; on connection it offers the box's GATT service with the characteristics
 * it was given values for, keeps what the app writes and can push a new value as a notification.
 */
public class TremorBox
{
	/** the box's characteristics: name, uuid and value format (0: text) */
	private static final String[][] CHARACTERISTICS = {
		{"DriveMap", "534B5401-0000-4000-8000-726F6D657254", "17"},
		{"LL", "534B5402-0000-4000-8000-726F6D657254", "17"},
		{"LC", "534B5403-0000-4000-8000-726F6D657254", "17"},
		{"CC", "534B5404-0000-4000-8000-726F6D657254", "17"},
		{"CR", "534B5405-0000-4000-8000-726F6D657254", "17"},
		{"RR", "534B5406-0000-4000-8000-726F6D657254", "17"},
		{"Ref", "534B5407-0000-4000-8000-726F6D657254", "17"},
		{"Gain", "534B5408-0000-4000-8000-726F6D657254", "18"},
		{"Deadband", "534B5409-0000-4000-8000-726F6D657254", "17"},
		{"XCorr", "534B540a-0000-4000-8000-726F6D657254", "33"},
		{"RSA", "534B540b-0000-4000-8000-726F6D657254", "17"},
		{"ZS", "534B540c-0000-4000-8000-726F6D657254", "17"},
		{"RS", "534B540d-0000-4000-8000-726F6D657254", "17"},
		{"RSF", "534B540e-0000-4000-8000-726F6D657254", "17"},
		{"RangeGain", "534B540f-0000-4000-8000-726F6D657254", "17"},
		{"EFIX", "534B5410-0000-4000-8000-726F6D657254", "17"},
		{"Speed", "534B5411-0000-4000-8000-726F6D657254", "17"},
		{"JXY", "534B5480-0000-4000-8000-726F6D657254", "0"},
		{"SRP", "534B5481-0000-4000-8000-726F6D657254", "0"},
		{"PinCode", "534B54f0-0000-4000-8000-726F6D657254", "18"},
		{"Dispatch", "534B54f8-0000-4000-8000-726F6D657254", "18"},
		{"Notify", "534B54ff-0000-4000-8000-726F6D657254", "36"},
		{"Hardware", "00002A27-0000-1000-8000-00805F9B34FB", "0"},
		{"Software", "00002A28-0000-1000-8000-00805F9B34FB", "0"},
		{"Firmware", "00002A26-0000-1000-8000-00805F9B34FB", "0"},
	};

	private final String name;
	private final String address;
	private final int rssi;
	private final Map<String, String> values;
	private final Map<String, BluetoothGattCharacteristic> characteristics = new LinkedHashMap<>();
	private final Map<String, Integer> formats = new LinkedHashMap<>();
	private volatile BluetoothGatt gatt = null;
	private volatile boolean powered = false;

	/**
	 * @param values the box's starting values by characteristic name; a name left out is a
	 *            characteristic the box does not have
	 */
	public TremorBox(String name, String address, int rssi, Map<String, String> values)
	{
		this.name = name;
		this.address = address;
		this.rssi = rssi;
		this.values = values;
	}

	/** Switches the box on: it advertises while the app scans and accepts a connection. */
	public void power()
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::open);
		powered = true;
		Thread advertiser = new Thread(() -> {
			while (powered) {
				try {
					for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
						scan.onLeScan(device, rssi, new byte[0]);
					}
				} catch (RuntimeException concurrentScanChange) {
					// the app started or stopped a scan meanwhile: advertise again next time
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		advertiser.setDaemon(true);
		advertiser.start();
	}

	/** Switches the box off: it no longer advertises. */
	public void off()
	{
		powered = false;
	}

	private void open(BluetoothGatt newGatt)
	{
		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		BluetoothGattService service = new BluetoothGattService(UUID.fromString("534B5400-0000-4000-8000-726F6D657254"),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		for (String[] c : CHARACTERISTICS) {
			if (!values.containsKey(c[0])) continue;
			BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString(c[1]),
					BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
					BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
			ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
					BluetoothGattDescriptor.PERMISSION_WRITE));
			service.addCharacteristic(ch);
			shadow.allowCharacteristicNotification(ch);
			characteristics.put(c[0], ch);
			formats.put(c[0], Integer.valueOf(c[2]));
			change(c[0], values.get(c[0]));
		}
		shadow.addDiscoverableService(service);
		gatt = newGatt;
		shadow.notifyConnection(address);
	}

	/** The box's value changes, with no notification. */
	public void change(String characteristic, String value)
	{
		int format = formats.get(characteristic);
		if (format == 0) {
			characteristics.get(characteristic).setValue(value);
		} else {
			characteristics.get(characteristic).setValue(Integer.parseInt(value), format, 0);
		}
	}

	/** The value the box holds now: the one it was given, or the one the app wrote last. */
	public String read(String characteristic)
	{
		BluetoothGattCharacteristic ch = characteristics.get(characteristic);
		int format = formats.get(characteristic);
		return format == 0 ? ch.getStringValue(0) : String.valueOf(ch.getIntValue(format, 0));
	}

	/** The box takes a new value and notifies the app of it. */
	public void push(String characteristic, String value)
	{
		change(characteristic, value);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristics.get(characteristic));
	}
}
