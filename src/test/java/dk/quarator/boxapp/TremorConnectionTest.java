/*
 * Runs TremorConnection and ServiceWrapper under Robolectric against TremorBox devices that answer
 * on the Bluetooth shadows. Each test builds boxes through Bench, connects, and then waits with
 * Bench.waitFor until the DeviceState shared with the connection shows the expected values,
 * because reads and notifications arrive on other threads. Calls that might block are run through
 * within, so a hang makes the assertion fail after 10 s instead of stalling the run. setUp adds a
 * box named Headset so that scans also see a device that is never chosen.
 */
package dk.quarator.boxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import app.ble.ConnectionListener;
import app.ble.DeviceState;
import app.ble.ServiceWrapper;
import standin.Launcher;
import standin.TremorBox;

/**
 * The Bluetooth LE link as the app uses it: TremorConnection against box stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class TremorConnectionTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts with a fresh connection and
	 * the state object taken from it here.
	 */
	TremorConnection connection = new TremorConnection();
	DeviceState state = connection.getState();
	TremorBox other;

	@Before
	public void setUp() {
		Launcher.phone(true);
		other = Bench.box("Headset", "00:11:22:33:44:01", -30);
	}

	@After
	public void tearDown() {
		// This runs after tests that never connected too, so disconnect must tolerate a connection
		// that was never opened.
		connection.disconnect();
		other.off();
	}

	/** a value DeviceState holds but has no reader for */
	int held(String field) {
		try {
			// getDeclaredField sees only fields declared in DeviceState itself, and a renamed
			// field fails the test with an AssertionError instead of reading as 0.
			java.lang.reflect.Field f = DeviceState.class.getDeclaredField(field);
			f.setAccessible(true);
			return f.getInt(state);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void connectChoosesTheStrongestBoxAndReadsItsValues() {
		// A has rssi -80 and B has -40, so B is the stronger box; A also gets LL 11, so the LL of
		// 20 read below shows the values came from B.
		TremorBox a = Bench.box("TKS-Tremor A", "00:11:22:33:44:0A", -80, Bench.values("LL", "11"));
		TremorBox b = Bench.box("TKS-Tremor B", "00:11:22:33:44:0B", -40, Bench.values());
		assertEquals("OK", connection.connect(RuntimeEnvironment.getApplication()));
		assertEquals("TKS-Tremor B", connection.deviceName);
		// Every value is checked only after the firmware reads FW3, the sign that connect has read
		// the box.
		Bench.waitFor("the box's values", () -> state.getFirmware().equals("FW3"));
		assertEquals(1, state.getDriveMapMode());
		assertEquals(20, state.getLeftLeft());
		assertEquals(5, state.getLeftCenter());
		assertEquals(7, held("centerCenter"));
		assertEquals(6, state.getCenterRight());
		assertEquals(22, state.getRightRight());
		assertEquals(50, state.getRef());
		assertEquals(1.5, state.getGain(), 0.001);
		assertEquals(4, state.getDeadband());
		assertEquals(-3, state.getXCorr());
		assertEquals(true, state.isRsaActivated());
		assertEquals(40, state.getZs());
		assertEquals(20, state.getRs());
		assertEquals(60, state.getRsf());
		assertEquals(9, held("rangeGain"));
		assertEquals(true, state.isEfix());
		assertEquals(128, state.getSpeed());
		assertEquals("HW1", state.getHardware());
		assertEquals("SW2", state.getSoftware());
		// The box holds 743 as PinCode after connect, so the app wrote it during connection.
		assertEquals("743", b.read("PinCode"));
		a.off();
		b.off();
	}

	/** What the call returns, on a thread of its own; null if it has not returned within 10 s. */
	static Object within(Callable<?> call) throws InterruptedException {
		// A one-element array lets the lambda hand back its result, because captured locals must
		// be effectively final.
		Object[] result = new Object[1];
		Thread thread = new Thread(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				// An AssertionError thrown here ends only the worker thread, so a failing call
				// shows up as a null result in the test.
				throw new AssertionError(e);
			}
		});
		// The thread is a daemon so that a call still blocked after the timeout does not keep the
		// JVM alive.
		thread.setDaemon(true);
		thread.start();
		thread.join(10000);
		return result[0];
	}

	static ShadowBluetoothDevice device(String address) {
		return shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
	}

	@Test
	public void aConnectionAttemptTheBoxFailsOrAnInterruptedOneIsReported() throws InterruptedException {
		TremorBox box = Bench.box("TKS-Tremor-7", "00:11:22:33:44:07", -50, Bench.values());
		ShadowBluetoothDevice device = device("00:11:22:33:44:07");
		// This interceptor replaces the one the box set, so the connection attempt ends at once
		// with status 133 and no connection.
		device.setGattConnectionInterceptor(gatt -> device.simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED));
		assertEquals("Error opening port: \"Open failed\"", within(() -> connection.connect(RuntimeEnvironment.getApplication())));
		box.off();
		// With the box off, the second connect is still scanning when this thread interrupts it
		// after 300 ms.
		Thread caller = Thread.currentThread();
		new Thread(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			caller.interrupt();
		}).start();
		assertEquals("Error opening port: \"java.lang.InterruptedException\"",
				connection.connect(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void aReadOrWriteTheBoxAnswersWithAnErrorEnds() throws Exception {
		TremorBox box = Bench.box("TKS-Tremor-7", "00:11:22:33:44:07", -50, Bench.values());
		ServiceWrapper service = new ServiceWrapper("TKS-Tremor-7", RuntimeEnvironment.getApplication(), "00:11:22:33:44:07",
				"534B5400-0000-4000-8000-726F6D657254", (ConnectionListener) Proxy.newProxyInstance(
						getClass().getClassLoader(), new Class<?>[] { ConnectionListener.class }, (proxy, method, args) -> null));
		service.connect();
		// The wrapper forwards every read and write completion to the app's own callback with
		// GATT_FAILURE, whatever the box answered.
		BluetoothGatt gatt = device("00:11:22:33:44:07").getBluetoothGatts().get(0);
		BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
		shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				app.onCharacteristicRead(g, c, BluetoothGatt.GATT_FAILURE);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				app.onCharacteristicWrite(g, c, BluetoothGatt.GATT_FAILURE);
			}
		});
		// Both calls must return something non-null within 10 s, so a failed operation must not
		// leave the caller waiting.
		assertNotNull("the write returns", within(() -> service.writeLl(12)));
		assertNotNull("the read returns", within(() -> service.requestLc()));
		service.disconnect();
		box.off();
	}

	@Test
	public void connectWithoutBoxScansTwiceAndReportsIt() {
		long start = System.currentTimeMillis();
		assertEquals("Error opening port: \"No Device found during Bluetooth LE Scan\"",
				connection.connect(RuntimeEnvironment.getApplication()));
		// The scan runs twice, each at least 1200 ms, so a failed connect takes at least 2400 ms;
		// the Headset box is present the whole time.
		assertEquals(true, System.currentTimeMillis() - start >= 2 * 1200);
		assertEquals(false, connection.isOpen());
	}

	TremorBox connected(String... values) {
		TremorBox box = Bench.box("TKS-Tremor-7", "00:11:22:33:44:07", -50, Bench.values(values));
		assertEquals("OK", connection.connect(RuntimeEnvironment.getApplication()));
		Bench.waitFor("the box's values", () -> state.getFirmware().equals("FW3"));
		// off only stops advertising, so the connection made above stays usable.
		box.off();
		return box;
	}

	@Test
	public void aQueuedCommandReachesTheBoxAndItsAnswerTheState() {
		// Gain starts at 12, so the later 1.5 can only come from the queued command; Gain15 writes
		// 15 to the box and shows as 1.5 in the state.
		TremorBox box = connected("Gain", "12");
		connection.getBuffer().offer("LL12");
		Bench.waitFor("LL 12", () -> state.getLeftLeft() == 12);
		assertEquals("12", box.read("LL"));
		connection.getBuffer().offer("Gain15");
		Bench.waitFor("Gain 1.5", () -> state.getGain() == 1.5);
		assertEquals("15", box.read("Gain"));
	}

	@Test
	public void whatTheBoxPushesReachesTheState() {
		TremorBox box = connected();
		box.push("JXY", "0064FF9C00320000");
		Bench.waitFor("the joystick sample", () -> state.getSnapshot().xAxis == 1.0);
		assertEquals(-1.0, state.getSnapshot().yAxis, 0.001);
		assertEquals(0.5, state.getSnapshot().zAxis, 0.001);
		box.push("SRP", "321");
		// The state reads the pushed text 321 as hexadecimal.
		Bench.waitFor("the SRP sequence", () -> state.getSrp() == 0x321);
	}

	@Test
	public void aNotifyValueAsksAgainForTheValuesItFlags() {
		TremorBox box = connected();
		// change sets values without notifying, so the state sees them only if the app reads them
		// again.
		box.change("LC", "9");
		box.change("Ref", "44");
		box.change("RR", "30");
		box.push("Notify", "68"); // bits of LC (4) and Ref (64)
		Bench.waitFor("LC and Ref asked again", () -> state.getLeftCenter() == 9 && state.getRef() == 44);
		// RR was also changed, but bit 68 leaves it unflagged, so RR keeps 22.
		assertEquals(22, state.getRightRight());
	}

	@Test
	public void whileConnectedAPingIsAnsweredByAPong() throws InterruptedException {
		TremorBox box = connected();
		box.change("PinCode", "0");
		// without a Pong the reader reconnects after about 10 s of silence and sends the PinCode again
		Thread.sleep(12000);
		// A reconnect would have written 743 again, so 0 shows that no reconnect happened.
		assertEquals("0", box.read("PinCode"));
		assertEquals(0, state.getConnectionState());
	}
}
