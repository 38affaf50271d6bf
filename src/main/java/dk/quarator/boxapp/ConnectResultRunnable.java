/*
 * Reports the status string of a connection attempt on the poller's activity. "OK" puts the
 * cleaned device name in the title and a toast. Any other non-empty string opens the error dialog,
 * and an empty string does nothing.
 */
package dk.quarator.boxapp;

import android.widget.Toast;

class ConnectResultRunnable implements Runnable {
	final ConnectionPoller owner;
	private final String result;

	ConnectResultRunnable(ConnectionPoller poller, String status) {
		owner = poller;
		result = status;
	}

	@Override
	public void run() {
		if (result.equals("OK")) {
			// Trims the name and turns hyphens into spaces, so " box-01 " becomes "box 01"; a
			// blank name leaves the title unchanged.
			String deviceName = owner.activity.connection.deviceName.trim().replace('-', ' ');
			if (deviceName.length() > 0) {
				owner.activity.setTitle(deviceName);
				Toast.makeText(owner.activity, "Connected to " + deviceName, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		String msg = result;
		if (msg.length() > 0) {
			owner.activity.showErrorDialog(msg);
		}
	}
}
