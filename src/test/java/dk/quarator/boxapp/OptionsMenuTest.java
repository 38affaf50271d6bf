/*
 * Robolectric tests of each options menu action. choose calls onMenuItemSelected as Android does,
 * press clicks a dialog button, and waitForBox polls the box until the value the app sent is
 * stored. The SRP value the box pushes through srp decides whether EFIX changes, joystick
 * switching and recentering are allowed. Without a connection, every action except About refuses.
 */
package dk.quarator.boxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The options menu: each action reaches the box stand-in, behind the login check.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest extends Bench {
	/** Chooses the action in the options menu as Android made it; returns the dialog it opened. */
	AlertDialog choose(int action) {
		// Returns the latest dialog shown; if an action opens no dialog, an earlier one is
		// returned.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, Bench.menu(activity).findItem(action));
		Bench.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Bench.idle();
	}

	void assertDialog(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
	}

	/** The box pushes its SRP value and the app takes it. */
	void srp(String value) {
		box.push("SRP", value);
		// SRP is compared as hex, so "333" waits for 0x333, which is 819.
		Bench.waitFor("SRP " + value, () -> activity.getStatus().getSrp() == Integer.parseInt(value, 16));
	}

	void waitForBox(String characteristic, String value) {
		Bench.waitFor(characteristic + " " + value, () -> value.equals(box.read(characteristic)));
	}

	@Test
	public void resetSendsDefault() {
		connect();
		AlertDialog dialog = choose(R.id.action_reset);
		assertEquals("Reset Tremor Box to factory settings ?", shadowOf(dialog).getMessage());
		// Confirming the reset leaves Dispatch at 100 on the box.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		waitForBox("Dispatch", "100");
	}

	@Test
	public void driveMapSwitchesItAfterTheBoxsValueAndThePageFollows() {
		connect();
		GraphicsDrawingView page = Bench.open(activity, 0, R.id.graphicsDrawingView1);
		AlertDialog dialog = choose(R.id.action_drivemap);
		// The message follows the box's value: with DriveMap 1 it offers OFF, and after the switch
		// it offers ON. The open page redraws to say DriveMap is off.
		assertEquals("Switch DriveMap OFF ?", shadowOf(dialog).getMessage());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		waitForBox("DriveMap", "0");
		Bench.waitFor("DriveMap off", () -> activity.getStatus().getDriveMapMode() == 0);
		assertTrue(Bench.draw(page).texts.contains("DriveMap is OFF"));
		assertEquals("Switch DriveMap ON ?", shadowOf(choose(R.id.action_drivemap)).getMessage());
	}

	@Test
	public void drawJoystickPositionStoresTheChoicesAndTellsTheBox() {
		connect();
		Bench.open(activity, 0, R.id.graphicsDrawingView1);
		assertTrue(Bench.menu(activity).findItem(R.id.action_joystik_xy).isVisible());
		AlertDialog dialog = choose(R.id.action_joystik_xy);
		// Ticking item 1 and confirming sets showTrail and leaves Dispatch at 101. The next dialog
		// shows item 1 checked, and unticking it leaves 102.
		dialog.getListView().performItemClick(null, 1, 1);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.getSettings().showTrail);
		waitForBox("Dispatch", "101");
		dialog = choose(R.id.action_joystik_xy);
		assertTrue(dialog.getListView().isItemChecked(1));
		dialog.getListView().performItemClick(null, 1, 1);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(false, activity.getSettings().showTrail);
		waitForBox("Dispatch", "102");
	}

	@Test
	public void reducedSpeedActiveSwitchesRsaWhileDriveMapIsOn() {
		connect();
		Bench.open(activity, 2, R.id.graphicsDrawingView3);
		AlertDialog dialog = choose(R.id.action_reduced_speed_active);
		// RSA starts at 1, so the dialog offers OFF. Once the box pushes DriveMap 0, the action is
		// refused.
		assertEquals("Set Reduced Speed Active OFF ?", shadowOf(dialog).getMessage());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		waitForBox("RSA", "0");
		box.push("DriveMap", "0");
		Bench.waitFor("DriveMap off", () -> activity.getStatus().getDriveMapMode() == 0);
		choose(R.id.action_reduced_speed_active);
		assertDialog("Not Possible", "DriveMap is OFF");
	}

	@Test
	public void efixEnablingSendsEfix1() {
		connect("EFIX", "0");
		Bench.open(activity, 3, R.id.graphicsDrawingView4);
		AlertDialog dialog = choose(R.id.action_efix);
		// With EFIX at 0, the dialog offers to enable it and the box gets 1.
		assertEquals("Enable External/Tremor Joystick and 'E'-mode ?", shadowOf(dialog).getMessage());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		waitForBox("EFIX", "1");
	}

	@Test
	public void efixDisablingSendsEfix0OnlyWhenTheBoxIsReady() {
		connect();
		Bench.open(activity, 3, R.id.graphicsDrawingView4);
		// SRP 330 and 033 each refuse with their own reason and leave EFIX at 1. Only 333 lets the
		// box get 0.
		srp("330");
		press(choose(R.id.action_efix), DialogInterface.BUTTON_POSITIVE);
		assertDialog("Disable not possible", "Wheelchair is turned off.");
		assertEquals("1", box.read("EFIX"));
		srp("033");
		press(choose(R.id.action_efix), DialogInterface.BUTTON_POSITIVE);
		assertDialog("Disable not possible", "Joystick Error.");
		assertEquals("1", box.read("EFIX"));
		srp("333");
		press(choose(R.id.action_efix), DialogInterface.BUTTON_POSITIVE);
		waitForBox("EFIX", "0");
	}

	@Test
	public void switchJoystickSendsTheChoiceWhenTheBoxAllowsIt() {
		connect();
		Bench.open(activity, 3, R.id.graphicsDrawingView4);
		// Switching uses the same SRP check. At 333, item 1 leaves Dispatch at 111, and confirming
		// again without a pick leaves 110.
		srp("330");
		choose(R.id.action_efix_active_joystick);
		assertDialog("Command not possible", "Wheelchair is turned off.");
		srp("033");
		choose(R.id.action_efix_active_joystick);
		assertDialog("Command not possible", "Joystick Error.");
		srp("333");
		AlertDialog dialog = choose(R.id.action_efix_active_joystick);
		assertEquals("Switch Joystick (valid until power off)", shadowOf(dialog).getTitle());
		dialog.getListView().performItemClick(null, 1, 1);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		waitForBox("Dispatch", "111");
		press(choose(R.id.action_efix_active_joystick), DialogInterface.BUTTON_POSITIVE);
		waitForBox("Dispatch", "110");
	}

	@Test
	public void joystickCenterAsksFirstOnTheEfixMenuWhenTheJoystickIsReady() {
		connect();
		Bench.open(activity, 3, R.id.graphicsDrawingView4);
		// On the EFIX page, recentering needs SRP 333 and a confirmation before Dispatch becomes
		// 105.
		srp("033");
		choose(R.id.action_joystick_center);
		assertDialog("Recalibration not possible", "Joystick is not ready.");
		srp("333");
		AlertDialog dialog = choose(R.id.action_joystick_center);
		assertEquals("Set Joystick Center", shadowOf(dialog).getTitle());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		waitForBox("Dispatch", "105");
	}

	@Test
	public void joystickCenterWithoutTheEfixMenuSendsAtOnce() {
		// Without EFIX, Speed and SRP on the box, the action sends 105 at once with no dialog.
		connect("EFIX", null, "Speed", null, "SRP", null);
		choose(R.id.action_joystick_center);
		waitForBox("Dispatch", "105");
	}

	@Test
	public void aboutShowsTheAppsAndTheBoxsVersions() {
		connect();
		choose(R.id.action_about);
		// The box lines come from Hardware, Software and Firmware in Bench.values.
		assertDialog("About", "TremorBox, version 1.0\r\nCopyright(c) 2017 Example Company\r\n\r\n"
				+ "Box HW: HW1\r\nBox SW: SW2\r\nBox FW: FW3");
	}

	@Test
	public void withoutAConnectionTheActionsSayNotPossible() {
		// No cookie file is written, so the app waits at the login dialog and never connects. Each
		// action refuses, and About lacks the box lines.
		controller = Bench.start(false);
		activity = controller.get();
		int[] actions = { R.id.action_reset, R.id.action_drivemap, R.id.action_joystik_xy,
				R.id.action_reduced_speed_active, R.id.action_efix, R.id.action_efix_active_joystick,
				R.id.action_joystick_center };
		for (int action : actions) {
			choose(action);
			assertDialog("Not possible", "No connection to TremorBox");
		}
		choose(R.id.action_about);
		assertDialog("About", "TremorBox, version 1.0\r\n\r\nCopyright(c) 2017 Example Company\r\n");
	}
}
