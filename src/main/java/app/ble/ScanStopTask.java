/*
 * Ends a scan when its timer fires. The atomic scanning flag is switched from true to false, so
 * the stop work runs at most once per scan. Then the timer is cancelled, the LE scan is stopped,
 * and the devices collected are passed to onScanFinished. The tone generator is released
 * afterwards whether or not a scan was still running.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stops a running Bluetooth scan, reports the devices found and releases the tone generator.
 *
 */
class ScanStopTask extends TimerTask
{
    final BleScanner owner;
    private final Timer timer;
    private final BluetoothAdapter adapter;
    private final ScanListener callback;

    ScanStopTask(BleScanner owner, Timer timer, BluetoothAdapter adapter, ScanListener callback)
    {
        this.owner = owner;
        this.timer = timer;
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        System.out.println("STOP ACTION");
        // compareAndSet returns false when scanning is already false. That skips the stop, but the
        // tone generator is still released.
        if (this.owner.scanning.compareAndSet(true, false))
        {
            //stop timer
            this.timer.cancel();
            this.timer.purge();

            //stop scanning
            this.adapter.stopLeScan(this.owner.scanControl);

            //package devices found for callback
            final Map map = this.owner.scanControl.getDevices();
            try
            {
                //relay devices found
                this.callback.onScanFinished(map.values());
            }
            catch (Exception e_)
            {
                // Exceptions from the listener are only printed, so the tone generator below is
                // still released.
                e_.printStackTrace();
            }
        }
        if (this.owner.toneGenerator != null)
        {
            try
            {
                this.owner.toneGenerator.release();
            }
            catch (Exception e) {}
            this.owner.toneGenerator = null;
        }
    }
}
