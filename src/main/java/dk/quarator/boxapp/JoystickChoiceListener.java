/*
 * Stores the tapped single-choice index in slot 0 of the array shared with JoystickOkListener; the
 * choice takes effect only when OK is pressed.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class JoystickChoiceListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final int[] selectedWrapper;

	JoystickChoiceListener(MainActivity instance, int[] selectedWrapper) {
		activity = instance;
		this.selectedWrapper = selectedWrapper;
	}

	@Override
	public void onClick(DialogInterface dialog, int selected) {
		selectedWrapper[0] = selected;
	}
}
