/*
 * Starts a scan on the given BleScanner with the "TKS-Tremor" string, and results go to the owning
 * connection's scanCallback.
 */
package dk.quarator.boxapp;

import app.ble.BleScanner;

class ScanStartRunnable implements Runnable {
	final TremorConnection owner;
	private final BleScanner scanner;

	ScanStartRunnable(TremorConnection connection, BleScanner bleScanner) {
		owner = connection;
		scanner = bleScanner;
	}

	@Override
	public void run() {
		scanner.startScan("TKS-Tremor", false, 1200, owner.scanCallback);
	}
}
