/*
 * Immutable reading of four axis values with a validity flag and the time it was created. isFresh
 * accepts only valid readings up to ten seconds old.
 */
package app.ble;

public class Snapshot {
    public final boolean valid;
    public final double xAxis;
    public final double yAxis;
    public final double zAxis;
    public final double wAxis;
    public final long timestamp;

    final DeviceState owner;

    /**
     * Timestamp 0 marks an empty snapshot that isFresh always rejects.
     */
    public Snapshot(DeviceState owner) {
        this.owner = owner;
        timestamp = 0L;
        valid = false;
        xAxis = 0;
        yAxis = 0;
        zAxis = 0;
        wAxis = 0;
    }

    public Snapshot(DeviceState owner, boolean valid, double x, double y, double z, double w) {
        this.owner = owner;
        this.timestamp = System.currentTimeMillis();
        this.valid = valid;
        xAxis = x;
        yAxis = y;
        zAxis = z;
        wAxis = w;
    }

    /**
     * Fresh only when valid and no more than 10000 ms old; example: created at t, it is fresh at
     * t+10000 and stale at t+10001.
     */
    public boolean isFresh() {
        return timestamp != 0L && valid && (System.currentTimeMillis() <= timestamp + 10000L);
    }
}
