/*
 * Robolectric tests of the app past the login check, against a powered test box: connecting, the
 * home list, and each page's drawing and controls. Drags and button presses go through the views.
 * Each wait checks both the box's stored value and the app's DeviceState, so a value has gone to
 * the box and come back. Bench.draw collects the drawn texts and dots.
 */
package dk.quarator.boxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app behind the login check: connection, home list and pages, against the box stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Bench {
	/** Drags on the page's drawing from one point to another, given in the drawing's units. */
	static void drag(GraphicsDrawingView view, float x1, float y1, float x2, float y2) {
		// A point (u, v) in drawing units lands at centerX + radiusX·(zoom + u), centerY +
		// radiusY·(ratio + v). The page is drawn once before these fields are read.
		BaseDrawing d = (BaseDrawing) view.renderer;
		Bench.draw(view);
		// half a unit further, so that the app's truncation lands on the value meant
		float[][] points = { { x1, y1 }, { x2 + 0.005f, y2 }, { x2 + 0.005f, y2 } };
		// Down at the start point, then move and up at the same end point, together form one drag.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			float x = d.centerX + d.radiusX * (d.zoom + points[i][0]);
			float y = d.centerY + d.radiusY * (d.ratio + points[i][1]);
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], x, y, 0));
		}
	}

	@Test
	public void behindTheLoginTheAppConnectsByItself() {
		connect();
		// The title is the box's name with its hyphens shown as spaces, and a toast confirms the
		// connection.
		assertEquals("TKS Tremor 1", activity.getTitle().toString());
		assertEquals("Connected to TKS Tremor 1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutABoxAFatalErrorGivesTheReasonAndClosesTheApp() {
		// The cookie passes the login check, but no box is powered, so the scan fails and the
		// dialog quotes its error.
		controller = Bench.start(true);
		Bench.waitFor("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Fatal Error", shadowOf(dialog).getTitle());
		assertEquals("Error opening port: \"No Device found during Bluetooth LE Scan\"", shadowOf(dialog).getMessage());
		dialog.dismiss();
		Bench.idle();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void theHomeListHighlightsOnceConnectedAndOpensItsEntries() {
		connect();
		ListView list = activity.findViewById(R.id.listView1);
		// The list has five entries. Once connected, entry 1 is drawn in #006f00, and entry 2
		// opens the PerimeterStopFragment page.
		Bench.waitFor("the highlight", () -> ((MainMenuFragment) activity.currentFragment).highlighted);
		assertEquals(5, list.getCount());
		TextView other = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals(Color.parseColor("#006f00"), other.getCurrentTextColor());
		assertTrue(Bench.open(activity, 2, R.id.graphicsDrawingView3) != null);
		assertTrue(activity.currentFragment instanceof PerimeterStopFragment);
	}

	@Test
	public void onTheDriveMapPageDraggingAMarkerOrTheDeadbandSendsItsValue() {
		connect();
		GraphicsDrawingView page = Bench.open(activity, 0, R.id.graphicsDrawingView1);
		assertTrue(Bench.draw(page).texts.contains("LL=20"));
		// LL starts at 20 from Bench.values and ends at 25 when its marker is dragged from -0.8 to
		// -1.0. Dragging the deadband from 0.16 to 0.2 raises it from 4 to 5.
		drag(page, -0.8f, 0, -1.0f, 0);
		Bench.waitFor("LL 25", () -> "25".equals(box.read("LL")) && activity.getStatus().getLeftLeft() == 25);
		drag(page, 0, 0.16f, 0, 0.2f);
		Bench.waitFor("Deadband 5", () -> "5".equals(box.read("Deadband")) && activity.getStatus().getDeadband() == 5);
		List<String> texts = Bench.draw(page).texts;
		assertTrue(texts.toString(), texts.contains("LL=25") && texts.contains("Deadband=5"));
	}

	@Test
	public void theRefreshTimerRedrawsTheDrawnPages() {
		connect();
		for (int entry : new int[] { 0, 2, 3 }) {
			// The array maps each entry to its view id; entry 1 is skipped, so its slot holds 0.
			GraphicsDrawingView page = Bench.open(activity, entry, new int[] { R.id.graphicsDrawingView1, 0,
					R.id.graphicsDrawingView3, R.id.graphicsDrawingView4 }[entry]);
			Bench.idle();
			// The flag is cleared after the page settles, so the wait passes only when a redraw
			// happens with no input.
			shadowOf(page).clearWasInvalidated();
			Bench.waitFor("a redraw", () -> shadowOf(page).wasInvalidated());
			activity.onBackPressed();
			Bench.idle();
		}
	}

	@Test
	public void theDriveMapPageSaysWhenDriveMapIsOff() {
		connect("DriveMap", "0");
		assertTrue(Bench.draw(Bench.open(activity, 0, R.id.graphicsDrawingView1)).texts.contains("DriveMap is OFF"));
	}

	@Test
	public void withXyInputOnTheDriveMapPageDrawsTheJoystickDot() {
		connect();
		GraphicsDrawingView page = Bench.open(activity, 0, R.id.graphicsDrawingView1);
		activity.getSettings().showPosition = true;
		// The words scale to x 1.0, y -1.0 and z 0.5. The yellow dot must sit within a pixel of
		// centerX + radiusX·0.04.
		box.push("JXY", "0064FF9C00320000");
		Bench.waitFor("the sample", () -> activity.getStatus().getSnapshot().xAxis == 1.0);
		BaseDrawing d = (BaseDrawing) page.renderer;
		boolean drawn = false;
		for (float[] dot : Bench.draw(page).dots) {
			drawn |= dot[3] == Color.YELLOW && Math.abs(dot[0] - (d.centerX + d.radiusX * 0.04f)) < 1;
		}
		assertTrue(drawn);
	}

	@Test
	public void onTheOffsetCorrectionPageDraggingTheLineSendsXCorr() {
		connect();
		GraphicsDrawingView page = Bench.open(activity, 1, R.id.graphicsDrawingView2);
		// XCorr starts at -3 and becomes 40 when the line is dragged to 0.4.
		drag(page, -0.03f, 0.5f, 0.4f, 0.5f);
		Bench.waitFor("XCorr 40", () -> "40".equals(box.read("XCorr")) && activity.getStatus().getXCorr() == 40);
		assertTrue(Bench.draw(page).texts.contains("XCorr=40"));
	}

	@Test
	public void theOffsetCorrectionPageSaysWhenDriveMapIsOff() {
		connect("DriveMap", "0");
		assertTrue(Bench.draw(Bench.open(activity, 1, R.id.graphicsDrawingView2)).texts.contains("Switched Off"));
	}

	@Test
	public void onTheReducedSpeedPageDraggingZsRsOrRsfSendsItsValue() {
		connect();
		GraphicsDrawingView page = Bench.open(activity, 2, R.id.graphicsDrawingView3);
		// ZS goes from 40 to 60 and RS from 20 to 10. RSF, dragged at -1.2, goes from 60 to 80.
		drag(page, 0.4f, 0, 0.6f, 0);
		Bench.waitFor("ZS 60", () -> "60".equals(box.read("ZS")) && activity.getStatus().getZs() == 60);
		drag(page, 0.2f, 0, 0.1f, 0);
		Bench.waitFor("RS 10", () -> "10".equals(box.read("RS")) && activity.getStatus().getRs() == 10);
		drag(page, 0.2f, -1.2f, 0.6f, -1.2f);
		Bench.waitFor("RSF 80", () -> "80".equals(box.read("RSF")) && activity.getStatus().getRsf() == 80);
	}

	@Test
	public void onTheJoystickCalibrationPageTheButtonsSendGainAndRef() {
		// A null removes EFIX, Speed and SRP from the box, so entry 3 opens the calibration page
		// instead of the EFIX page. Gain 15 shows as 1.5. The two buttons leave Gain 16 and Ref 40
		// on the box, which the page then shows as 1.6 and 40.
		connect("EFIX", null, "Speed", null, "SRP", null);
		Bench.open(activity, 3, R.id.graphicsDrawingView4);
		TextView gain = activity.findViewById(R.id.textViewGain);
		TextView ref = activity.findViewById(R.id.textViewRef);
		assertEquals("1.5", gain.getText().toString());
		assertEquals("50", ref.getText().toString());
		((Button) activity.findViewById(R.id.button_gp01)).performClick();
		((Button) activity.findViewById(R.id.button_rm10)).performClick();
		Bench.waitFor("Gain16 and Ref40", () -> "16".equals(box.read("Gain")) && "40".equals(box.read("Ref")));
		Bench.waitFor("the box's answers", () -> gain.getText().toString().equals("1.6") && ref.getText().toString().equals("40"));
	}

	@Test
	public void onTheEfixPageTheStatusFollowsSrpAndDraggingTheSpeedSendsIt() {
		connect();
		GraphicsDrawingView page = Bench.open(activity, 3, R.id.graphicsDrawingView4);
		// SRP is read as hex. 333 draws "Running" and 311 draws "Not in 'E' mode". Dragging the
		// speed to 0.6 raises it from 128 to 204.
		box.push("SRP", "333");
		Bench.waitFor("SRP 333", () -> activity.getStatus().getSrp() == 0x333);
		assertTrue(Bench.draw(page).texts.contains("Running"));
		box.push("SRP", "311");
		Bench.waitFor("SRP 311", () -> activity.getStatus().getSrp() == 0x311);
		assertTrue(Bench.draw(page).texts.contains("Not in 'E' mode"));
		drag(page, 0, -1.2f, 0.6f, -1.2f);
		Bench.waitFor("Speed 204", () -> "204".equals(box.read("Speed")) && activity.getStatus().getSpeed() == 204);
	}

	@Test
	public void onTheProfilePageDefaultValuesSendsDefaultThenList() {
		connect();
		Bench.open(activity, 4, 0);
		// LL changes on the box alone. After the default button, Dispatch reads 100 and the app
		// holds 33, which only a fresh read of the box could give.
		box.change("LL", "33");
		((Button) activity.findViewById(R.id.button_default_values)).performClick();
		Bench.waitFor("Default and List", () -> "100".equals(box.read("Dispatch")) && activity.getStatus().getLeftLeft() == 33);
	}

	@Test
	public void backFromAPageReturnsToTheHomeListAndItsMenu() {
		connect();
		Bench.open(activity, 0, R.id.graphicsDrawingView1);
		Menu menu = Bench.menu(activity);
		// The drivemap action shows only on its own page. Back brings the home list, whose menu
		// shows reset but not drivemap.
		assertTrue(menu.findItem(R.id.action_drivemap).isVisible());
		activity.onBackPressed();
		Bench.idle();
		assertTrue(activity.currentFragment instanceof MainMenuFragment);
		assertTrue(activity.findViewById(R.id.listView1) != null);
		assertTrue(menu.findItem(R.id.action_reset).isVisible());
		assertFalse(menu.findItem(R.id.action_drivemap).isVisible());
	}
}
