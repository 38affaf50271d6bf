/*
 * OK button of the joystick switch dialog: reads the index stored by JoystickChoiceListener,
 * queues Dispatch110 for index 0 or Dispatch111 for index 1, queues nothing for any other value,
 * and always dismisses the dialog.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class JoystickOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final int[] selectedWrapper;

	JoystickOkListener(MainActivity instance, int[] selectedWrapper) {
		this.activity = instance;
		this.selectedWrapper = selectedWrapper;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		int selected = selectedWrapper[0];
		if (selected == 0) {
			activity.sendDispatch110();
		}
		if (selected == 1) {
			activity.sendDispatch111();
		}
		dialog.dismiss();
	}
}
