package dk.quarator.boxapp;

import android.content.DialogInterface;

class CancelListener2 implements DialogInterface.OnCancelListener {
	final BaseActivity activity;

	CancelListener2(BaseActivity parent) {
		activity = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.runOnUiThread(new CancelExitRunnable(this));
	}
}
