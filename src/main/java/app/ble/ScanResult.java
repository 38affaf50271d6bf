package app.ble;

/**
 * A device found by a bluetooth scan, with its running average rssi
 *
 */
public class ScanResult
{
    final BleScanner owner;
    //given the scan result, these will return the Bluetooth address and device name.
    public String address;
    public String name;

    public double averageRssi;
    public int sampleCount;

    public ScanResult(BleScanner owner, String address, String name, int rssi)
    {
        this.owner = owner;
        this.address = address;
        this.name = name;
        // The first rssi is the starting average, counted as one sample.
        this.averageRssi = rssi;
        this.sampleCount = 1;
    }
}
