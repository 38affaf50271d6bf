/*
 * When a dialog is dismissed, clears the activity's errorDialogShown flag and then finishes the
 * activity.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnDismissListener {
	final BaseActivity activity;

	DismissFinishListener(BaseActivity parent) {
		activity = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.errorDialogShown.set(false);
		activity.finish();
	}
}
