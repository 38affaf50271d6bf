package app.ble;

/**
 * A simple-to-use thread-safe, shared counter. It is capable of counting up to
 * Long.MAX_VALUE.
 */
public class Counter {

	private long count = 0;

	/**
	 * Note: This method is thread-safe.
	 */
	public synchronized void increment() {
		// At Long.MAX_VALUE this wraps to Long.MIN_VALUE.
		count++;
	}

	/**
	 * Note: This method is thread-safe.
	 */
	public synchronized long getCount() {
		return this.count;
	}

	/**
	 * Note: This method is thread-safe.
	 */
	public synchronized void reset() {
		this.count = 0;
	}
}
