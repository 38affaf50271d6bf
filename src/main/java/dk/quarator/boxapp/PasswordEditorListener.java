/*
 * Makes the keyboard's editor action press the dialog's positive button, so submitting from the
 * field runs the same click handling. Before the holder has a dialog, the action is just consumed.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

class PasswordEditorListener implements TextView.OnEditorActionListener {
	final BaseActivity activity;
	private final DialogHolder holder;

	PasswordEditorListener(BaseActivity parent, DialogHolder dialogHolder) {
		activity = parent;
		holder = dialogHolder;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (holder.dialog != null) {
			holder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// Returning true marks the editor action as handled.
		return true;
	}
}
