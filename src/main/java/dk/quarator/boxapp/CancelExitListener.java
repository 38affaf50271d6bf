/*
 * Answers a dialog being cancelled by posting a runnable to the UI thread that shows a toast and
 * finishes the activity.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnCancelListener {
	final BaseActivity activity;

	CancelExitListener(BaseActivity parent) {
		activity = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.runOnUiThread(new CancelExitRunnable(this));
	}
}
