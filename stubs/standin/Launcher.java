package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dk.quarator.boxapp.MainActivity;

/**
 * Starts the app as Android would, under Robolectric (the host): the real MainActivity, with the
 * phone's Bluetooth on and one box stand-in powered, its values from stubs/box.properties. Prints the
 * window title and the open dialog, writes a picture of the screen to target/screen.png and stops in
 * front of the login dialog. Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
	/** The phone: Bluetooth LE present, its permissions granted, Bluetooth on or off. */
	public static void phone(boolean bluetoothOn)
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
	}

	@Test
	public void start() throws Exception
	{
		phone(true);
		Properties file = new Properties();
		try (FileReader reader = new FileReader("stubs/box.properties")) {
			file.load(reader);
		}
		Map<String, String> values = new HashMap<>();
		for (String key : file.stringPropertyNames()) {
			values.put(key, file.getProperty(key));
		}
		TremorBox box = new TremorBox(values.remove("name"), values.remove("address"),
				Integer.parseInt(values.remove("rssi")), values);
		box.power();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Title: " + activity.getTitle());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog alert = shadowOf((android.app.AlertDialog) dialog);
			System.out.println("Dialog: " + alert.getTitle() + ": " + alert.getMessage());
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screen: target/screen.png");
		box.off();
	}
}
