/*
 * Execute button of the joystick-center calibration dialog: queues the Dispatch105 command through
 * the activity, then dismisses the dialog.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class CalibrateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	CalibrateConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.sendDispatch105();
		dialog.dismiss();
	}
}
