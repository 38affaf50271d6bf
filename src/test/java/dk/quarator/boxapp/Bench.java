package dk.quarator.boxapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.content.res.Resources;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.Toolbar;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Launcher;
import standin.TremorBox;

/**
 * The phone and the boxes around it, for the tests; the app as Android starts it.
 */
abstract class Bench {
	TremorBox box;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void setUpPhone() {
		Launcher.phone(true);
	}

	@After
	public void tearDownApp() {
		// box is null when a test never connected; controller is not checked, so a test that
		// starts no activity fails here.
		if (box != null) box.off();
		controller.pause().stop().destroy();
	}

	/** Behind the login check, connected to a box holding the given values. */
	void connect(String... values) {
		box = Bench.box("TKS-Tremor-1", "00:11:22:33:44:01", -50, Bench.values(values));
		controller = Bench.start(true);
		activity = Bench.connected(controller);
	}


	/** Android starts MainActivity; with a cookie, it is behind the login check. */
	static ActivityController<MainActivity> start(boolean cookie) {
		try {
			// The file must exist before the activity is built; createNewFile leaves an existing
			// file as it is.
			if (cookie) new File(RuntimeEnvironment.getApplication().getCacheDir(), "cookie.txt").createNewFile();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	/** Behind the login check, connected to the box and holding its values. */
	static MainActivity connected(ActivityController<MainActivity> controller) {
		MainActivity activity = controller.get();
		waitFor("the box's values", () -> activity.isConnected() && activity.getStatus().getFirmware().length() > 0);
		return activity;
	}

	/** A powered box holding the values given as name, value pairs. */
	static TremorBox box(String name, String address, int rssi, String... values) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < values.length; i += 2) {
			// A null value removes the name, giving a box that lacks that characteristic; later
			// pairs overwrite earlier ones.
			if (values[i + 1] == null) map.remove(values[i]);
			else map.put(values[i], values[i + 1]);
		}
		TremorBox box = new TremorBox(name, address, rssi, map);
		box.power();
		return box;
	}

	/** Every characteristic of a box with EFIX, then the given changes (null: the box lacks it). */
	static String[] values(String... changes) {
		// Name, value pairs; JXY starts empty.
		String[] all = { "DriveMap", "1", "LL", "20", "LC", "5", "CC", "7", "CR", "6", "RR", "22", "Ref", "50",
				"Gain", "15", "Deadband", "4", "XCorr", "-3", "RSA", "1", "ZS", "40", "RS", "20", "RSF", "60",
				"RangeGain", "9", "EFIX", "1", "Speed", "128", "JXY", "", "SRP", "333", "PinCode", "0",
				"Dispatch", "0", "Notify", "0", "Hardware", "HW1", "Software", "SW2", "Firmware", "FW3" };
		// Changes go after the defaults, so in box() they win.
		String[] result = new String[all.length + changes.length];
		System.arraycopy(all, 0, result, 0, all.length);
		System.arraycopy(changes, 0, result, all.length, changes.length);
		return result;
	}

	/** The options menu as Android made it, from the window's action bar. */
	static Menu menu(Activity activity) {
		// Looks up the framework's own action bar id, not one from the app's R.
		int id = Resources.getSystem().getIdentifier("action_bar", "id", "android");
		return ((Toolbar) activity.getWindow().getDecorView().findViewById(id)).getMenu();
	}

	/** Runs what waits on the main looper. */
	static void idle() {
		// Advances the main looper by 10 ms each call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Waits, running the main looper, until the condition holds; fails after 10 s. */
	static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time; each round runs the looper, then sleeps 20 ms so work
		// on other threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more round runs work posted just as the condition turned true.
		idle();
	}

	/** Opens the home list's entry. */
	static GraphicsDrawingView open(MainActivity activity, int entry, int view) {
		ListView list = activity.findViewById(R.id.listView1);
		// The entry serves as both position and id; getChildAt finds it only once the list has
		// laid it out.
		list.performItemClick(list.getChildAt(entry), entry, entry);
		idle();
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
		// Calls the renderer directly, without waiting for the view to be invalidated.
		view.renderer.draw(drawn);
		return drawn;
	}

}
