package app.ble;

import java.util.Collection;

/**
 * Listeners for Bluetooth Scanning
 *
 */
public interface ScanListener
{
    /**
     * callback that fires when a device is discovered
     *
     * @see ScanResult
     *
     * @param foundDevices the device found
     */
    void onDeviceFound(ScanResult foundDevices);
    /**
     * Receives all devices collected during the scan, once it is stopped.
     */
    void onScanFinished(Collection results);
}
