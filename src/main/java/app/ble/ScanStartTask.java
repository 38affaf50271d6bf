/*
 * Starts a Bluetooth LE scan whose results go to the owner's scanControl callback. When a service
 * UUID is given, only devices advertising that service are reported. With null, every device found
 * is reported.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;

import java.util.UUID;

/**
 * Starts the Bluetooth Scan
 *
 */
class ScanStartTask implements Runnable
{
    final BleScanner owner;
    private final UUID serviceUuid;
    private final BluetoothAdapter adapter;

    /**
     * Instantiate thread that starts the Bluetooth Scan
     *
     * @param adapter the bluetooth adapter
     */
    ScanStartTask(BleScanner owner, UUID serviceUuid, BluetoothAdapter adapter)
    {
        this.owner = owner;
        this.serviceUuid = serviceUuid;
        this.adapter = adapter;
    }

    @Override
    public void run()
    {
        if (this.serviceUuid != null)
        {
            // startLeScan takes an array of UUIDs, so the single UUID is wrapped in a one-element
            // array.
            final UUID[] serviceUuids = new UUID[1];
            serviceUuids[0] = this.serviceUuid;
            this.adapter.startLeScan(serviceUuids, this.owner.scanControl);
        }
        else
        {
            this.adapter.startLeScan(this.owner.scanControl);
        }
    }
}
