/*
 * Shows a long toast with the message; MainActivity.showMessage posts it through runOnUiThread so
 * that it runs on the UI thread.
 */
package dk.quarator.boxapp;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final MainActivity activity;
	private final String msg;
	ToastRunnable(MainActivity activity,String message) {
		this.activity = activity;
		msg = message;
	}
	@Override
	public void run() {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}
}
