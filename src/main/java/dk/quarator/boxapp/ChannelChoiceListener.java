/*
 * Records each checkbox toggle of the XY drawing dialog into the flags array it shares with
 * XyConfirmListener, which reads that array when OK is pressed.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class ChannelChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final MainActivity activity;
	private final boolean[] buttonFlags;

	ChannelChoiceListener(MainActivity activity, boolean[] buttonFlags) {
		this.activity = activity;
		this.buttonFlags = buttonFlags;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// The which argument is the item index, so slots follow the label order the dialog was
		// built with.
		buttonFlags[which] = isChecked;
	}
}
