/*
 * Checks the password typed into the dialog when its button is clicked. A matching numeric entry
 * marks the activity's cookie valid, sets cookie.txt's modified time in the cache directory and
 * starts loginTask on a new thread. Otherwise a wrong-password or no-password runnable is posted,
 * and either one finishes the activity.
 */
package dk.quarator.boxapp;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;
import java.util.Date;

class PasswordClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	private final EditText passwordField;

	PasswordClickListener(BaseActivity parent, EditText field) {
		activity = parent;
		passwordField = field;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String password = passwordField.getText().toString().trim();
		if (password.length() > 0) {
			try {
				// the numeric password is compared in XOR-masked form
				int pw = Integer.parseInt(password);
				pw = pw ^ 0xda2e7; 
				if (pw == 1007037)  {
					activity.cookieValid = true;
					try {
						File file = new File(activity.getCacheDir(), "cookie.txt");
						if (!file.exists()) file.createNewFile();
						// Creates the file if needed, then stamps it with the current time; a
						// failure here still lets login start.
						file.setLastModified(new Date().getTime());
					} catch (Exception ex) {}
					new Thread(activity.loginTask).start();
				}
			} catch (Exception e) {}
	
			// Also skipped when cookieValid was already true from an earlier entry.
			if (!activity.cookieValid) {
				activity.runOnUiThread(new WrongPasswordRunnable(this));
			}
		} else {
			activity.runOnUiThread(new NoPasswordRunnable(this));
		}
	}
}
