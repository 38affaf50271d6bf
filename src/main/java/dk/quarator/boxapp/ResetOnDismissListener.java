/*
 * On dismissal, clears the activity's loginDialogShown flag; unlike DismissFinishListener, it
 * leaves the activity running.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class ResetOnDismissListener implements DialogInterface.OnDismissListener {
	final BaseActivity activity;

	ResetOnDismissListener(BaseActivity parent) {
		activity = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.loginDialogShown.set(false);
	}
}
