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
		activity.settings.enabled = buttonFlags[0];
		activity.settings.visible = buttonFlags[1];
		activity.settings.active = buttonFlags[2];
		if (activity.settings.enabled || activity.settings.visible || activity.settings.active) {
			activity.sendDispatch101();
		}
		else {
			activity.sendDispatch102();
		}
		dialog.dismiss();
	}
}
