package dk.quarator.boxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Launcher;
import standin.TremorBox;

/**
 * The app behind the login check: connection, home list and pages, against the box stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	TremorBox box;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void setUp() {
		Launcher.phone(true);
	}

	@After
	public void tearDown() {
		if (box != null) box.off();
		controller.pause().stop().destroy();
	}

	void connect(String... values) {
		box = Bench.box("TKS-Tremor-1", "00:11:22:33:44:01", -50, Bench.values(values));
		controller = Bench.start(true);
		activity = Bench.connected(controller);
	}

	/** Opens the home list's entry. */
	GraphicsDrawingView open(int entry, int view) {
		ListView list = activity.findViewById(R.id.listView1);
		list.performItemClick(list.getChildAt(entry), entry, entry);
		Bench.idle();
		return activity.findViewById(view);
	}

	/** What a page's drawing shows: its texts and its dots. */
	static class Drawn extends Canvas {
		final List<String> texts = new ArrayList<>();
		final List<float[]> dots = new ArrayList<>();

		Drawn(int width, int height) {
			super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}

		@Override
		public void drawCircle(float x, float y, float radius, Paint paint) {
			dots.add(new float[] { x, y, radius, paint.getColor() });
		}
	}

	static Drawn draw(GraphicsDrawingView view) {
		Drawn drawn = new Drawn(view.getWidth(), view.getHeight());
		view.renderer.draw(drawn);
		return drawn;
	}

	/** Drags on the page's drawing from one point to another, given in the drawing's units. */
	static void drag(GraphicsDrawingView view, float x1, float y1, float x2, float y2) {
		BaseDrawing d = (BaseDrawing) view.renderer;
		float[][] points = { { x1, y1 }, { x2, y2 }, { x2, y2 } };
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
		assertEquals("TKS Tremor 1", activity.getTitle().toString());
		assertEquals("Connected to TKS Tremor 1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutABoxAFatalErrorGivesTheReasonAndClosesTheApp() {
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
		Bench.waitFor("the highlight", () -> ((MainMenuFragment) activity.currentFragment).highlighted);
		assertEquals(5, list.getCount());
		TextView other = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals(Color.parseColor("#006f00"), other.getCurrentTextColor());
		assertTrue(open(2, R.id.graphicsDrawingView3) != null);
		assertTrue(activity.currentFragment instanceof PerimeterStopFragment);
	}
}
