/*
 * Cancel button of the XY drawing dialog; dismisses it without copying the edited flags, so the
 * view settings stay unchanged.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class XyCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	XyCancelListener(MainActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
