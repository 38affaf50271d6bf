/*
 * Dialog button handler that queues "RSA1" when constructed with false and "RSA0" when constructed
 * with true, then dismisses the dialog.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;

class RsaChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final boolean enable;

    RsaChoiceListener(MainActivity mainActivity, boolean newValue) {
        this.activity = mainActivity;
        this.enable = newValue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored flag is inverted: enable true gives 0 and sends "RSA0".
        int newValue = !this.enable ? 1 : 0;
        this.activity.connection.getBuffer().offer(newValue == 1 ? "RSA1" : "RSA0");
        dialog.dismiss();
    }
}
