/*
 * Dialog button handler that just dismisses the clicked dialog; onClick uses nothing besides the
 * dialog.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class CloseListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CloseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
