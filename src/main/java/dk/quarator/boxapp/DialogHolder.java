/*
 * Holds an activity and a dialog reference that starts null, so listeners created before the
 * dialog can reach it once it is set.
 */
package dk.quarator.boxapp;

import android.app.AlertDialog;

class DialogHolder {
	final BaseActivity activity;
	public AlertDialog dialog;

	DialogHolder(BaseActivity parent) {
		activity = parent;
		dialog = null;
	}
}
