/*
 * Cancel button of the joystick-center calibration dialog; it only dismisses the dialog and queues
 * no command.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class CalibrateCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	CalibrateCancelListener(MainActivity instance) {
		activity = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
