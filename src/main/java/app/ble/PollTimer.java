package app.ble;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer that calls its listener each time the given interval has passed,
 * counted in ticks of 0.5 sec.
 *
 */
public class PollTimer extends TimerTask
{
	private PollListener listener;
	private Counter counter;
	private Timer timer;
	private long intervalTicks;

	/**
	 * Instantiate timer
	 * 
	 * @param listener the listener
	 * @param msInterval interval in milliseconds
	 */
	public PollTimer(PollListener listener, long msInterval)
	{
		this.listener = listener;
		this.counter = new Counter();
		this.counter.reset();

		this.timer = new Timer();
		// Rounded down to whole 0.5 s ticks: 1200 ms gives 2 ticks, with the first run after 1000
		// ms. Below 500 ms nothing is scheduled and the listener never fires.
		this.intervalTicks = msInterval / 500;
		if (this.intervalTicks > 0) 
			this.timer.schedule
				(
					this, 
					500 * this.intervalTicks, 
					500
				); //starts after one interval, timer ticks every 0.5 sec
	}
	
	/**
	 * Restart polling
	 */
	public void restart()
	{
		this.counter.reset();
	}
	
	/**
	 * Stop polling
	 */
	public void stop()
	{		
		// A cancelled Timer cannot schedule again, so a stopped PollTimer cannot be resumed.
		// restart only resets the count.
		this.timer.cancel();
	}

	@Override
	public void run()
	{
		this.counter.increment();
		if (this.counter.getCount() >= this.intervalTicks) 
		{
			this.counter.reset();
			listener.onTimeout();
		}
	}
}
