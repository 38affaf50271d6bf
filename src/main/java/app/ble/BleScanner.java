/*
 * Runs a time-limited Bluetooth LE scan filtered by device name. startScan validates the name and
 * hands off to startScanInternal, which clamps the timeout, resets and configures the shared
 * collector, runs a start task and schedules a stop task on a new Timer. An atomic flag lets only
 * one scan begin at a time. A call made during a scan does not scan, yet it still replaces the
 * callback field.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.ToneGenerator;

import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleScanner {
	AtomicBoolean scanning = new AtomicBoolean(false);

	protected ScanListener callback = null;
	ToneGenerator toneGenerator = null;
	LeScanCollector scanControl = new LeScanCollector(this);

	public BleScanner() {

	}

	/**
	 * Fails on the first unmet condition: no adapter, no LE feature, or adapter turned off.
	 */
	public static void checkBluetoothAvailable(Context androidContext) {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

			if (adapter == null) {
				throw new Exception("Device does not support Bluetooth");
			}

			if (!androidContext.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				throw new Exception("Device does not support Bluetooth LE");
			}

			if (!adapter.isEnabled()) {
				throw new Exception("Bluetooth is turned off");
			}
		} catch (Throwable thrown) {
			// Rethrows the same exception unwrapped, so callers can receive a checked Exception
			// that the signature does not declare.
			throw sneakyThrow(thrown);
		}
	}

	private void startScanInternal(String serviceUuidText,
			String deviceNameText, boolean stop1stFound, int timeoutMsec,
			ScanListener onScan) {
		final int MAX_TIMEOUT = 12000;

		UUID serviceUuid = null;
		if (serviceUuidText != null) {
			serviceUuid = UUID.fromString(serviceUuidText);
		}
		String deviceName = null;
		if (deviceNameText != null) {
			deviceName = deviceNameText;
			// A whitespace-only name becomes null, so no name filter is applied.
			if (deviceName.trim().length() <= 0)
				deviceName = null;
		}

		// Clamped to 0..12000 ms, e.g. 30000 becomes 12000 and -5 becomes 0.
		if (timeoutMsec < 0)
			timeoutMsec = 0;
		if (timeoutMsec > MAX_TIMEOUT)
			timeoutMsec = MAX_TIMEOUT;

		if (onScan == null)
			throw new IllegalArgumentException("CallbackFunc is null");
		callback = onScan;

		// Only the caller that flips false to true starts a scan; other calls skip this block.
		if (scanning.compareAndSet(false, true)) {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			Timer timer = new Timer();
			ScanStopTask task = new ScanStopTask(this, timer, adapter, onScan);

			scanControl.clearDevices();
			// Filter and callback are reset so settings from an earlier scan do not carry over.
			scanControl.setNameFilter(null);
			scanControl.setScanCallback(null);

			if (deviceName != null) {
				scanControl.setNameFilter(deviceName);
			}
			// With stop1stFound the stop task is also given to the collector as its scan callback.
			if (stop1stFound) {
				scanControl.setScanCallback(task);
			}

			ScanStartTask startTask = new ScanStartTask(this, serviceUuid,
					adapter);
			startTask.run();
			// The stop task runs once after the clamped timeout; a timeout of 0 schedules it
			// immediately.
			timer.schedule(task, timeoutMsec);
			System.out.println("onScanStarted");
		}
	}

	public void startScan(String deviceName, boolean stop1stFound,
			int timeoutMsec, ScanListener onScan) {

		if (deviceName == null)
			throw new IllegalArgumentException("name is null");
		// Whitespace-only names are rejected here, so startScan never reaches the internal
		// null-name path.
		if (deviceName.trim().length() == 0)
			throw new IllegalArgumentException("name is empty");
		startScanInternal(null, deviceName, stop1stFound, timeoutMsec, onScan);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

}
