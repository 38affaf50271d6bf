/*
 * OK button of the XY drawing dialog: copies the three edited flags into the activity's view
 * settings in label order, queues a command for the result, and dismisses the dialog.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class XyConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final boolean[] buttonFlags;

	XyConfirmListener(MainActivity instance, boolean[] buttonFlags) {
		this.activity = instance;
		this.buttonFlags = buttonFlags;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.settings.showPosition = buttonFlags[0];
		activity.settings.showTrail = buttonFlags[1];
		activity.settings.showAltPosition = buttonFlags[2];
		// If any drawing is on, Dispatch101 is queued; if all are off, Dispatch102. Example: flags
		// {false, true, false} turn on only the scatter trail and queue Dispatch101.
		if (activity.settings.showPosition || activity.settings.showTrail || activity.settings.showAltPosition) {
			activity.sendDispatch101();
		}
		else {
			activity.sendDispatch102();
		}
		dialog.dismiss();
	}
}
