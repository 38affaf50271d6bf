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
		activity.settings.xyInput = buttonFlags[0];
		activity.settings.xyScatter = buttonFlags[1];
		activity.settings.xyOutput = buttonFlags[2];
		if (activity.settings.xyInput || activity.settings.xyScatter || activity.settings.xyOutput) {
			activity.sendDispatch101();
		}
		else {
			activity.sendDispatch102();
		}
		dialog.dismiss();
	}
}
