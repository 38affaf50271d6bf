/*
 * Runs on the UI thread after a cancel click: shows a long "CANCEL" toast, then finishes the
 * listener's activity.
 */
package dk.quarator.boxapp;

import android.widget.Toast;

class CancelButtonRunnable implements Runnable {
	final CancelButtonListener listener;

	CancelButtonRunnable(CancelButtonListener buttonListener) {
		listener = buttonListener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, "CANCEL", Toast.LENGTH_LONG).show();
		listener.activity.finish();
	}
}
