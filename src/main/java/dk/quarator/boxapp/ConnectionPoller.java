/*
 * Background task: if the activity's connection is closed and no error dialog is showing, it
 * connects. It then passes the returned error string to a ConnectResultRunnable on the UI thread.
 */
package dk.quarator.boxapp;

class ConnectionPoller implements Runnable {
    final BaseActivity activity;

    ConnectionPoller(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void run() {
        if (!this.activity.connection.isOpen() && !this.activity.errorDialogShown.get()) {
            String error = this.activity.connection.connect(this.activity);
            this.activity.runOnUiThread(new ConnectResultRunnable(this, error));
        }
    }
}
