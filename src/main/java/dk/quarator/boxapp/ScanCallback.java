/*
 * Receives the end of a scan for a TremorConnection: copies the results into its scanResults and
 * releases the latch that connect() waits on. Single found devices are not acted on.
 */
package dk.quarator.boxapp;

import java.util.ArrayList;
import java.util.Collection;

import app.ble.ScanListener;
import app.ble.ScanResult;

class ScanCallback implements ScanListener {
	final TremorConnection owner;

	ScanCallback(TremorConnection connection) {
		owner = connection;
	}

	@Override
	public void onDeviceFound( ScanResult result) {
	}

	@Override
	public void onScanFinished(Collection results) {
		owner.scanResults = new ArrayList(results);
		// Results are stored before the countdown, so connect() sees them as soon as await()
		// returns.
		if (owner.scanLatch != null) {
			owner.scanLatch.countDown();
		}
	}
}
