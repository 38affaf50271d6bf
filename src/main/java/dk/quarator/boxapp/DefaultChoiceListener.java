/*
 * Dialog button handler that queues the "Default" command on the connection's buffer and then
 * closes the dialog.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class DefaultChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DefaultChoiceListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.connection.getBuffer().offer("Default");
        dialog.dismiss();
    }
}
