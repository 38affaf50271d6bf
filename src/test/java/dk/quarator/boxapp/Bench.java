package dk.quarator.boxapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.TremorBox;

/**
 * The phone and the boxes around it, for the tests.
 */
class Bench {

	/** Bluetooth LE present and on, its permissions granted. */
	static void phone(boolean bluetoothOn) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
	}

	/** A powered box holding the values given as name, value pairs. */
	static TremorBox box(String name, String address, int rssi, String... values) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < values.length; i += 2) {
			if (values[i + 1] == null) map.remove(values[i]);
			else map.put(values[i], values[i + 1]);
		}
		TremorBox box = new TremorBox(name, address, rssi, map);
		box.power();
		return box;
	}

	/** Every characteristic of a box with EFIX, then the given changes (null: the box lacks it). */
	static String[] values(String... changes) {
		String[] all = { "DriveMap", "1", "LL", "20", "LC", "5", "CC", "7", "CR", "6", "RR", "22", "Ref", "50",
				"Gain", "15", "Deadband", "4", "XCorr", "-3", "RSA", "1", "ZS", "40", "RS", "20", "RSF", "60",
				"RangeGain", "9", "EFIX", "1", "Speed", "128", "JXY", "", "SRP", "333", "PinCode", "0",
				"Dispatch", "0", "Notify", "0", "Hardware", "HW1", "Software", "SW2", "Firmware", "FW3" };
		String[] result = new String[all.length + changes.length];
		System.arraycopy(all, 0, result, 0, all.length);
		System.arraycopy(changes, 0, result, all.length, changes.length);
		return result;
	}

	/** Waits, running the main looper, until the condition holds; fails after 10 s. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
