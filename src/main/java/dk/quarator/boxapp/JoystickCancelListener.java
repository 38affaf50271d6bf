/*
 * Cancel button of the joystick switch dialog; dismisses it without reading the selection or
 * queuing a command.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class JoystickCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	JoystickCancelListener(MainActivity instance) {
		activity = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
