/*
 * Runs on the UI thread after a dialog is cancelled: shows a long "CANCEL" toast, then finishes
 * the listener's activity.
 */
package dk.quarator.boxapp;

import android.widget.Toast;

class CancelExitRunnable implements Runnable {
	final CancelExitListener listener;

	CancelExitRunnable(CancelExitListener cancelListener) {
		listener = cancelListener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, "CANCEL", Toast.LENGTH_LONG).show();
		listener.activity.finish();
	}
}
