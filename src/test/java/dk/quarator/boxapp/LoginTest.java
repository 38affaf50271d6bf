/*
 * Robolectric tests of the login dialog that MainActivity shows when started without a fresh
 * cookie file, and of a start with Bluetooth off. A wrong code, an empty code, cancel or the back
 * key each show a toast and finish the activity before any connection is made.
 */
package dk.quarator.boxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Launcher;

/**
 * The login check in front of the app, and the start when Bluetooth is off.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Bench {
	/**
	 * Each test has a powered box with the default values within reach. The box being absent is
	 * therefore not why the app stays unconnected.
	 */
	@Before
	public void powerTheBox() {
		box = Bench.box("TKS-Tremor-1", "00:11:22:33:44:01", -50, Bench.values());
	}

	AlertDialog loginDialog() {
		// No cookie file is written, so the dialog titled "Login Credentials" must be showing.
		controller = Bench.start(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Login Credentials", shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Types the code into the dialog's text field, confirms it, and runs the looper so the toast
	 * and the finish take effect.
	 */
	void typeAndConfirm(AlertDialog dialog, String code) {
		((EditText) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Bench.idle();
	}

	@Test
	public void aWrongCodeClosesTheApp() {
		typeAndConfirm(loginDialog(), "1");
		assertEquals("WRONG PASSWORD", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		assertFalse(controller.get().isConnected());
	}

	@Test
	public void anEmptyCodeClosesTheApp() {
		typeAndConfirm(loginDialog(), "");
		assertEquals("NO PASSWORD", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void cancelClosesTheApp() {
		loginDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Bench.idle();
		assertEquals("CANCEL", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void theBackKeyClosesTheApp() {
		loginDialog().onBackPressed();
		Bench.idle();
		assertEquals("CANCEL", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void aCookieOlderThanTenMinutesIsDeletedAndTheDialogShows() throws Exception {
		File cookie = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cookie.txt");
		cookie.createNewFile();
		// The cookie is dated eleven minutes back, past the ten-minute limit, so the app deletes
		// it and asks for the code.
		cookie.setLastModified(System.currentTimeMillis() - 11 * 60 * 1000L);
		loginDialog();
		assertFalse(cookie.exists());
		assertFalse(controller.get().isConnected());
	}

	@Test
	public void withBluetoothOffTheAppShowsAFatalErrorAndCloses() {
		// This replaces the Bluetooth-on phone that Bench sets up before each test. The cookie
		// skips the dialog, so the fatal error is what shows, and dismissing it finishes the app.
		Launcher.phone(false);
		controller = Bench.start(true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Fatal Error", shadowOf(dialog).getTitle());
		assertEquals("Bluetooth is turned off", shadowOf(dialog).getMessage());
		dialog.dismiss();
		Bench.idle();
		assertTrue(controller.get().isFinishing());
	}
}
