package app.ble;

/**
 * Polling interface
 */
public interface PollListener
{
	/**
	 * Called on the timer thread each time a polling interval elapses.
	 */
	void onTimeout();
}
