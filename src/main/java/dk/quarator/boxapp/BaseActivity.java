package dk.quarator.boxapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import app.ble.BoundedQueue;
import app.ble.DeviceState;

import java.io.File;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base activity, holds on to a connection resource and shows the login dialog.
 */
public abstract class BaseActivity extends Activity {

	// --------------------------------------------------------
	// deps

	/** common connection */
	protected TremorConnection connection = new TremorConnection();

	/** view configuration */
	protected ViewFlags settings = new ViewFlags();

	/** true if the cookie is valid */
	protected boolean cookieValid = false;

	/** true if the library has been initialised */
	protected boolean libraryReady = false;

	/** prevent dupe dialogs */
	AtomicBoolean loginDialogShown = new AtomicBoolean();

	/** prevent dupe dialogs */
	AtomicBoolean errorDialogShown = new AtomicBoolean();

	// --------------------------------------------------------
	// handlers

	/** background task started once a valid cookie exists */
	Runnable loginTask = new ConnectionPoller(this);

	// --------------------------------------------------------
	// support

	void showErrorDialog(final String msg) {
		// check if already displayed, and ensure atomic update
		if (isFinishing()) {
			// nop
		}
		else if (errorDialogShown.compareAndSet(false, true)) {
			// Nothing in this class clears errorDialogShown, so only the first fatal error of this
			// activity instance gets a dialog. Later messages are dropped.
			DialogFactory.createFatalErrorDialog(this, msg, null, new DismissFinishListener(this)).show();
		}

	}

	/**
	 * The flag stops repeated onResume calls from stacking login dialogs. It must go back to false
	 * on dismiss before the dialog can show again.
	 */
	private void showLoginDialog() {
		if (loginDialogShown.compareAndSet(false, true)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Login Credentials");
			builder.setMessage("Type code");
			// input text
			EditText inputBox = new EditText(this);
			// numeric password input
			inputBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			// The holder is created before the dialog exists so the editor listener can reach the
			// dialog once it is assigned further down.
			final DialogHolder holder = new DialogHolder(this);
			inputBox.setOnEditorActionListener(new PasswordEditorListener(this, holder));
			builder.setView(inputBox);
			// sets the ability to cancel the dialog with the 'Back' key
			builder.setCancelable(true);
			// Back-key cancel and the Cancel button have separate listeners. Both paths end in a
			// dismiss, which runs the reset listener.
			builder.setOnCancelListener(new CancelExitListener(this));
			builder.setPositiveButton("OK", new PasswordClickListener(this, inputBox));
			builder.setNegativeButton("Cancel", new CancelButtonListener(this));
			builder.setOnDismissListener(new ResetOnDismissListener(this));
			holder.dialog = builder.create();
			holder.dialog.show();
		}
	}

	// --------------------------------------------------------
	// interface

	/**
	 * Returns the device box status bean.
	 * @return
	 */
	public DeviceState getStatus() {
		return connection.getState();
	}

	/**
	 * Returns the queue of commands to the box.
	 * @return
	 */
	public BoundedQueue getCommandQueue() {
		return connection.getBuffer();
	}

	/**
	 * Returns the view configuration.
	 * @return
	 */
	public ViewFlags getSettings() {
		return settings;
	}

	/**
	 * Returns true if the device is connected.
	 * @return
	 */
	public boolean isConnected() {
		return connection.isOpen();
	}

	/**
	 * Returns true if the box reports the joystick position (JXY).
	 * @return
	 */
	public boolean isJxySupported() {
		return connection.isJxySupported();
	}

	/**
	 * Returns true if the extended menu is available.
	 * @return
	 */
	public boolean isExtendedMenuEnabled() {
		return connection.isEfixSupported();
	}

	// --------------------------------------------------------
	// ovr

	@Override
	public void onBackPressed() {
		// if current view is back stack then pop
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		}
		else {
			// call parent (= may exit App!)
			super.onBackPressed();
		}
	}
	
	/**
	 * Routine prep.
	 * <p>
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The toast is shown after super.onDestroy, so it outlives the activity briefly.
		Toast.makeText(this, "Application Closed", Toast.LENGTH_SHORT).show();

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (connection.isOpen()) {
			connection.disconnect();
			// The title is reset only when a connection was open.
			setTitle(getString(R.string.bt_name));
			finish();
		}
		// finish runs on every pause, connected or not, so this activity never survives going to
		// the background.
		finish();

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// libraryReady is set in onStart, which always runs before onResume. If initLibrary
		// failed, neither login nor polling starts.
		if (libraryReady) {
			if (!cookieValid) {
				// check if the existing cookie is valid
				File cookie = new File(getCacheDir(), "cookie.txt");
				if (cookie.exists()) {

					// The cookie's age comes from the file's modification time, not its contents.
					final Date lastLogin = new Date(cookie.lastModified());
					final Date currentTime = new Date();
					final long loginTime = lastLogin.getTime();
					final long currentTimeMs = currentTime.getTime();

					long delta = currentTimeMs - loginTime;
					System.out.println("Delta = " + (delta / 1000) + "[S]");

					// Valid for 10 minutes: 1000 * 60 * 10 = 600000 ms. A negative delta, from a
					// future mtime or a clock set back, also counts as expired.
					if (delta < 0 || delta > 1000L * 60 * 10) {
						try {
							// A failed delete is ignored. cookieValid stays false, so the login
							// dialog still shows.
							cookie.delete();
						}
						catch (Exception e) {

						}
					}
					else {
						cookieValid = true;
					}
				}
			}
			// These are two separate checks on the current value. Exactly one of them fires on
			// each resume.
			if (!cookieValid) {
				// show login dialog
				showLoginDialog();
			}
			// A new polling thread is started on every resume while the cookie is valid.
			if (cookieValid) {
				// login in the background
				new Thread(loginTask).start();
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// This runs on every start. On failure, libraryReady is cleared so onResume skips
			// login, and the exception message is shown as fatal.
			TremorConnection.initLibrary(this);
			libraryReady = true;
		}
		catch (Exception ex) {
			libraryReady = false;
			showErrorDialog(ex.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();

	}
}
