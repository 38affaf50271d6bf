/*
 * Dialog button handler whose onClick only dismisses the dialog; the held activity plays no part.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
