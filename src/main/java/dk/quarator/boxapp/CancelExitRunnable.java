package dk.quarator.boxapp;

import android.widget.Toast;

class CancelExitRunnable implements Runnable {
	final CancelListener2 listener;

	CancelExitRunnable(CancelListener2 cancelListener) {
		listener = cancelListener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, "CANCEL", Toast.LENGTH_LONG).show();
		listener.activity.finish();
	}
}
