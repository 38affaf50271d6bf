/*
 * Dialog button handler that queues "DriveMap1" when the given mode is 0 and "DriveMap0" for any
 * other mode, then dismisses the dialog.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class DriveMapChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final int mode;

    DriveMapChoiceListener(MainActivity mainActivity, int mode) {
        this.activity = mainActivity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int newMode = mode == 0 ? 1 : 0;
        this.activity.connection.getBuffer().offer(newMode == 1 ? "DriveMap1" : "DriveMap0");
        dialog.dismiss();
    }
}
