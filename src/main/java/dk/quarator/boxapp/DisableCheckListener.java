/*
 * Handles the dialog that switches the EFIX setting. When constructed with enable false, it queues
 * "EFIX1" at once. When constructed with enable true, it queues "EFIX0" only if joystick is
 * positive and both drive and wheelchair are 3. Otherwise it shows a message dialog explaining
 * why.
 */
package dk.quarator.boxapp;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DisableCheckListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final boolean enable;
    private final int joystick;
    private final int drive;
    private final int wheelchair;

    DisableCheckListener(MainActivity mainActivity, boolean newValue, int joystick, int drive, int wheelchair) {
        this.activity = mainActivity;
        this.enable = newValue;
        this.joystick = joystick;
        this.drive = drive;
        this.wheelchair = wheelchair;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is inverted here: enable false gives 1, the branch with no checks; enable true
        // gives 0, the branch that checks status.
        int newValue = !this.enable ? 1 : 0;
        AlertDialog alertDialog;
        if (newValue == 1) {
            this.activity.connection.getBuffer().offer("EFIX1");
            alertDialog = null;
        } else if (this.joystick <= 0 || this.drive != 3 || this.wheelchair != 3) {
            // Disabling is only allowed when every status reports ready; otherwise explain why
            String message;
            // The checks run in order, so the first match wins. For example, joystick 0, drive 3
            // and wheelchair 0 reports the wheelchair as off, not a joystick error.
            if (this.wheelchair == 0) {
                message = "Wheelchair is turned off.";
            } else if (this.joystick == 3 && this.drive == 1 && this.wheelchair == 1) {
                message = "Wheelchair not in 'E' mode.";
            } else if (this.joystick == 3 && this.drive == 2 && this.wheelchair == 3) {
                message = "Busy, try again later.";
            } else if (this.joystick == 0) {
                message = "Joystick Error.";
            } else {
                message = "Wheelchair not running.";
            }
            alertDialog = DialogFactory.createMessageDialog(this.activity, "Disable not possible", message);
        } else {
            this.activity.connection.getBuffer().offer("EFIX0");
            alertDialog = null;
        }
        // The choice dialog is dismissed before the message dialog is shown, so only the message
        // stays on screen.
        dialog.dismiss();
        if (alertDialog != null) {
            alertDialog.show();
        }
    }
}
