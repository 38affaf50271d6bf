/*
 * Plain JUnit tests of the link's rules. MessageParser turns box lines into DeviceState values,
 * listener events and queued replies. DeviceState and ServiceWrapper notify their listeners,
 * BoundedQueue keeps its bound, and LineOutputStream splits bytes into lines. JUnit makes a new
 * instance for each test, so every test starts with fresh state, buffer and events.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The rules the link rests on: the line parser, the events of DeviceState, the queues and the line stream.
 */
public class LinkRulesTest {
	DeviceState state = new DeviceState();
	BoundedQueue buffer = new BoundedQueue(20);
	MessageParser parser = new MessageParser(state, buffer, 0L, false);
	List<String> events = new ArrayList<>();

	/**
	 * Records each UpdateListener call through a dynamic proxy as the method name, plus ":" and
	 * the first argument when there is one. For example, showMessage("Battery low") is recorded as
	 * "showMessage:Battery low".
	 */
	void listen() {
		state.addListener((UpdateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { UpdateListener.class },
				(proxy, method, args) -> events.add(method.getName() + (args == null ? "" : ":" + args[0]))));
	}

	@Test
	public void eachChangeOfTheStateReachesItsOwnEvent() {
		// The port opens before listen is called, so the events of opening are not recorded.
		// dispatchUpdate then yields onResetChanged alone.
		parser.parseMessage("PORT_IS_OPEN");
		listen();
		state.dispatchUpdate();
		parser.parseMessage("Alert: Battery low");
		parser.parseMessage("PORT_IS_CLOSED");
		assertEquals("[onResetChanged, showMessage:Battery low, onConnectionChanged]", events.toString());
		events.clear();
		// Sets the connected state and then drops the events that raised, so only the value lines
		// below are counted.
		state.setConnectionState(0);
		events.clear();
		String[] lines = { "DriveMap:1", "LL:1", "LC:1", "CC:1", "CR:1", "RR:1", "Ref:1", "Gain:1", "Deadband:1",
				"XCorr:1", "RSA:1", "ZS:1", "RS:1", "RSF:1", "RangeGain:1", "EFIX:1", "Speed:1",
				"JXY:0001000100010001", "SRP:1", "Hardware:h", "Software:s", "Firmware:f" };
		for (String line : lines) {
			parser.parseMessage(line);
		}
		// Each line gives exactly one event, no two events are the same, and none is a reset or
		// connection event.
		assertEquals(lines.length, events.size());
		HashSet<String> distinct = new HashSet<>(events);
		assertEquals(lines.length, distinct.size());
		assertFalse(distinct.contains("onResetChanged") || distinct.contains("onConnectionChanged"));
	}

	@Test
	public void openingThePortLogsInAndAsksForTheList() {
		parser.parseMessage("PORT_IS_OPEN");
		assertEquals(0, state.getConnectionState());
		assertEquals("PinCode743", buffer.poll());
		assertEquals("List", buffer.poll());
		parser.parseMessage("PORT_IS_CLOSED");
		assertEquals(-1, state.getConnectionState());
	}

	@Test
	public void valuesAreReadInTheirOwnForms() {
		// A value with a point is read as it stands; one without a point is read in tenths, so
		// "17" gives 1.7.
		parser.parseMessage("Gain:1.5");
		assertEquals(1.5, state.getGain(), 0.001);
		parser.parseMessage("Gain:17");
		assertEquals(1.7, state.getGain(), 0.001);
		// RSA takes words such as "on" and "false". SRP is read as hex, so "1a3" is 419. A value
		// that does not parse, like "x", leaves 0.
		parser.parseMessage("RSA:on");
		assertTrue(state.isRsaActivated());
		parser.parseMessage("RSA:false");
		assertFalse(state.isRsaActivated());
		parser.parseMessage("SRP:1a3");
		assertEquals(0x1a3, state.getSrp());
		parser.parseMessage("Notify:6");
		assertEquals("Notification6", buffer.poll());
		parser.parseMessage("LL:x");
		assertEquals(0, state.getLeftLeft());
	}

	@Test
	public void aJoystickSampleIsSignedAndMagicValuesMakeItInvalid() {
		// The sample is four signed 16-bit hex words divided by 100: FF9C is -100, giving -1.0;
		// 0064 gives 1.0; FFFE is -2, giving -0.02.
		parser.parseMessage("JXY:FF9C0064FFFE0002");
		Snapshot s = state.getSnapshot();
		assertTrue(s.isFresh());
		assertEquals(-1.0, s.xAxis, 0.001);
		assertEquals(1.0, s.yAxis, 0.001);
		assertEquals(-0.02, s.zAxis, 0.001);
		// Words of 8000 mark the sample as not fresh and zero its z axis. A line too short for
		// four words also leaves it not fresh.
		parser.parseMessage("JXY:8000800000010001");
		assertFalse(state.getSnapshot().isFresh());
		assertEquals(0.0, state.getSnapshot().zAxis, 0.001);
		parser.parseMessage("JXY:0001");
		assertFalse(state.getSnapshot().isFresh());
	}

	@Test
	public void aListenerMayLeaveWhileItIsNotified() {
		// The proxies answer equals by identity, so removeListener can find them. Each removes
		// itself while it is being notified, and both still get reportDriveMap.
		ServiceWrapper service = new ServiceWrapper(null, null, null, null, null);
		CharacteristicListener[] listeners = new CharacteristicListener[2];
		for (int i = 0; i < 2; i++) {
			int n = i;
			listeners[i] = (CharacteristicListener) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { CharacteristicListener.class }, (proxy, method, args) -> {
						if (method.getName().equals("equals")) return proxy == args[0];
						events.add(method.getName() + n);
						service.removeListener(listeners[n]);
						return null;
					});
			service.addListener(listeners[i]);
		}
		service.notifyDriveMap();
		assertEquals("[reportDriveMap0, reportDriveMap1]", events.toString());
	}

	@Test
	public void aFullQueueRefusesOrDropsItsOldest() throws InterruptedException {
		// With capacity 2, offer refuses a third item. offerReplacing instead drops and returns
		// the oldest, "a", which leaves b and then d.
		BoundedQueue queue = new BoundedQueue(2);
		assertTrue(queue.offer("a"));
		assertTrue(queue.offer("b"));
		assertFalse(queue.offer("c"));
		assertEquals(2, queue.count());
		assertEquals("a", queue.offerReplacing("d"));
		assertEquals("b", queue.take());
		assertEquals("d", queue.poll());
		assertNull(queue.poll());
	}

	@Test
	public void theOutputStreamHandsOnWholeLines() throws Exception {
		List<String> lines = new ArrayList<>();
		LineOutputStream out = new LineOutputStream(lines::add);
		// "\r\n" ends a line and is dropped, and the NUL byte is left out. The unfinished "Ga" and
		// "in" are held until "15\n" arrives in the next write.
		out.write("LL12\r\nGa\0in".getBytes());
		out.write("15\n".getBytes());
		assertEquals("[LL12, Gain15]", lines.toString());
	}
}
