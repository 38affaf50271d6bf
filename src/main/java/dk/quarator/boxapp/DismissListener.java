/*
 * Dialog button handler that dismisses the dialog and does nothing else; the activity reference is
 * never read.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
