/*
 * Answers a dialog button click by posting a runnable to the UI thread that shows a cancel toast
 * and finishes the activity.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	CancelButtonListener(BaseActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.runOnUiThread(new CancelButtonRunnable(this));
	}
}
