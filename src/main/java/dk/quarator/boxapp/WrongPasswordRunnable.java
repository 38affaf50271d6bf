/*
 * Runs on the UI thread after a wrong password: shows a "WRONG PASSWORD" toast and finishes the
 * activity.
 */
package dk.quarator.boxapp;

import android.widget.Toast;

class WrongPasswordRunnable implements Runnable {
	final PasswordClickListener owner;

	WrongPasswordRunnable(PasswordClickListener clickListener) {
		owner = clickListener;
	}

	@Override
	public void run() {
		Toast.makeText(owner.activity, "WRONG PASSWORD", Toast.LENGTH_LONG).show();
		owner.activity.finish();
	}
}
