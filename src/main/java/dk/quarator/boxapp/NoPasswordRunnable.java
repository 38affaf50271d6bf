/*
 * Runs on the UI thread after an empty password is submitted: shows a "NO PASSWORD" toast and
 * finishes the activity.
 */
package dk.quarator.boxapp;

import android.widget.Toast;

class NoPasswordRunnable implements Runnable {
	final PasswordClickListener owner;

	NoPasswordRunnable(PasswordClickListener clickListener) {
		owner = clickListener;
	}

	@Override
	public void run() {
		Toast.makeText(owner.activity, "NO PASSWORD", Toast.LENGTH_LONG).show();
		owner.activity.finish();
	}
}
