/*
 * Holds the latest values read from a connected device and notifies registered UpdateListeners of
 * each change. Every field is volatile, so the unsynchronized getters see the latest write. Each
 * setter is synchronized, compares the new value with the stored one, and calls the matching
 * on...Changed method only when it differs. That method loops over listeners and calls the
 * callback of the same name on each. A change of connection state wipes every value back to its
 * default and raises a single connection event instead of one event per field.
 */
package app.ble;

import java.util.Vector;

public class DeviceState {
    /**
     * Starts at -1, so the first setConnectionState call, even with 0, counts as a change and
     * resets all values.
     */
    protected volatile int connectionState = -1;
    protected volatile int driveMapMode = 0;
    protected volatile int leftLeft = 0;
    protected volatile int leftCenter = 0;
    protected volatile int centerCenter = 0;
    protected volatile int centerRight = 0;
    protected volatile int rightRight = 0;
    protected volatile int ref = 0;
    protected volatile double gain = 0;
    protected volatile int deadband = 0;
    protected volatile int xCorr = 0;
    protected volatile boolean rsaActivated = false;
    protected volatile int zs = 0;
    protected volatile int rs = 0;
    protected volatile int rsf = 0;
    protected volatile int rangeGain = 0;
    protected volatile boolean efix = false;
    /**
     * Starts at 0, but setConnectionState resets it to 0xFF.
     */
    protected volatile int speed = 0;
    /**
     * Begins as an empty Snapshot with timestamp 0, so isFresh is false until setSnapshot stores a
     * real reading.
     */
    protected volatile Snapshot snapshot = new Snapshot(this);
    protected volatile int srp = 0;
    protected volatile String hardware = "";
    protected volatile String software = "";
    protected volatile String firmware = "";

    /**
     * Raw Vector of UpdateListener; every notify method casts each element, so anything else added
     * would fail at dispatch.
     */
    protected Vector listeners = new Vector();

    /**
     * Runs on the setter's thread while the setter still holds this object's monitor, so a
     * listener that blocks delays every other setter.
     */
    protected void onCenterRightChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onCenterRightChanged();
        }
    }

    protected void onRightRightChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onRightRightChanged();
        }
    }

    protected void onRefChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onRefChanged();
        }
    }

    protected void onGainChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onGainChanged();
        }
    }

    protected void onDeadbandChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onDeadbandChanged();
        }
    }

    protected void onXCorrChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onXCorrChanged();
        }
    }

    protected void onRsaActivatedChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onRsaActivatedChanged();
        }
    }

    protected void onZsChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onZsChanged();
        }
    }

    protected void onRsChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onRsChanged();
        }
    }

    protected void onRsfChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onRsfChanged();
        }
    }

    protected void onRangeGainChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onRangeGainChanged();
        }
    }

    protected void onEfixChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onEfixChanged();
        }
    }

    protected void onSpeedChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onSpeedChanged();
        }
    }

    protected void onSnapshotChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onSnapshotChanged();
        }
    }

    protected void onSrpChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onSrpChanged();
        }
    }

    protected void onHardwareChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onHardwareChanged();
        }
    }

    protected void onSoftwareChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onSoftwareChanged();
        }
    }

    protected void onFirmwareChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onFirmwareChanged();
        }
    }

    /**
     * Fires onResetChanged on every listener without changing any value, for callers that want all
     * listeners to refresh.
     */
    public synchronized void dispatchUpdate() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onResetChanged();
        }
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Doubles are compared with !=, so setting the same value again raises no event.
     */
    public synchronized void setGain(double value) {
        if (gain != value) {
            gain = value;
            onGainChanged();
        }
    }

    /**
     * Any real change resets every value, for example 1 to 2, or -1 to 0 on first use. Only
     * onConnectionChanged fires, so listeners must re-read all getters rather than wait for
     * per-field events.
     */
    public synchronized void setConnectionState(int value) {
        if (connectionState != value) {
            connectionState = value;

            driveMapMode = 0;
            leftLeft = 0;
            leftCenter = 0;
            centerCenter = 0;
            centerRight = 0;
            rightRight = 0;
            ref = 0;
            gain = 0;
            deadband = 0;
            xCorr = 0;
            rsaActivated = false;
            zs = 0;
            rs = 0;
            rsf = 0;
            rangeGain = 0;
            efix = false;
            // Unlike the other numeric fields, speed is reset to 0xFF, not 0.
            speed = 0xFF;
            // Also a new empty Snapshot, so the old reading no longer counts as fresh.
            snapshot = new Snapshot(this);
            srp = 0;
            hardware = "";
            software = "";
            firmware = "";

            // Fired after all fields are reset, so listeners already see the defaults.
            onConnectionStateChanged();
        }
    }

    /**
     * Duplicates are not checked, so a listener added twice gets every event twice.
     */
    public synchronized void addListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public synchronized void setHardware(String value) {
        // Strings are compared by content, so setting an equal string raises no event.
        if (!hardware.equals(value)) {
            hardware = value;
            onHardwareChanged();
        }
    }

    public synchronized void setRsaActivated(boolean value) {
        if (rsaActivated != value) {
            rsaActivated = value;
            onRsaActivatedChanged();
        }
    }

    /**
     * Always replaces the snapshot and notifies, even when the values are unchanged, because each
     * call stamps a new timestamp.
     */
    public synchronized void setSnapshot(boolean valid, double x, double y, double z, double w) {
        snapshot = new Snapshot(this, valid, x, y, z, w);
        onSnapshotChanged();
    }

    public int getDriveMapMode() {
        return driveMapMode;
    }

    public synchronized void setDriveMapMode(int value) {
        if (driveMapMode != value) {
            driveMapMode = value;
            onDriveMapModeChanged();
        }
    }

    /**
     * Vector.remove drops only the first matching entry, so a listener added twice stays
     * registered once.
     */
    public synchronized void removeListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setSoftware(String value) {
        if (!software.equals(value)) {
            software = value;
            onSoftwareChanged();
        }
    }

    public synchronized void setEfix(boolean value) {
        if (efix != value) {
            efix = value;
            onEfixChanged();
        }
    }

    public int getLeftLeft() {
        return leftLeft;
    }

    public synchronized void setLeftLeft(int value) {
        if (leftLeft != value) {
            leftLeft = value;
            onLeftLeftChanged();
        }
    }

    public synchronized void setFirmware(String value) {
        if (!firmware.equals(value)) {
            firmware = value;
            onFirmwareChanged();
        }
    }

    public int getLeftCenter() {
        return leftCenter;
    }

    public synchronized void setLeftCenter(int value) {
        if (leftCenter != value) {
            leftCenter = value;
            onLeftCenterChanged();
        }
    }

    /**
     * Sends a text to every listener's showMessage without storing it or changing any state.
     */
    public synchronized void broadcastMessage(String value) {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).showMessage(value);
        }
    }

    public int getCenterRight() {
        return centerRight;
    }

    public synchronized void setCenterCenter(int value) {
        if (centerCenter != value) {
            centerCenter = value;
            onCenterCenterChanged();
        }
    }

    public int getRightRight() {
        return rightRight;
    }

    public synchronized void setCenterRight(int value) {
        if (centerRight != value) {
            centerRight = value;
            onCenterRightChanged();
        }
    }

    public int getRef() {
        return ref;
    }

    public synchronized void setRightRight(int value) {
        if (rightRight != value) {
            rightRight = value;
            onRightRightChanged();
        }
    }

    public double getGain() {
        return gain;
    }

    public synchronized void setRef(int value) {
        if (ref != value) {
            ref = value;
            onRefChanged();
        }
    }

    public int getDeadband() {
        return deadband;
    }

    public synchronized void setSrp(int value) {
        if (srp != value) {
            srp = value;
            onSrpChanged();
        }
    }

    public int getXCorr() {
        return xCorr;
    }

    public synchronized void setDeadband(int value) {
        if (deadband != value) {
            deadband = value;
            onDeadbandChanged();
        }
    }

    public synchronized void setXCorr(int value) {
        if (xCorr != value) {
            xCorr = value;
            onXCorrChanged();
        }
    }

    public boolean isRsaActivated() {
        return rsaActivated;
    }

    public int getZs() {
        return zs;
    }

    public synchronized void setZs(int value) {
        if (zs != value) {
            zs = value;
            onZsChanged();
        }
    }

    public int getRs() {
        return rs;
    }

    public synchronized void setRs(int value) {
        if (rs != value) {
            rs = value;
            onRsChanged();
        }
    }

    public int getRsf() {
        return rsf;
    }

    public synchronized void setRsf(int value) {
        if (rsf != value) {
            rsf = value;
            onRsfChanged();
        }
    }

    public boolean isEfix() {
        return efix;
    }

    public synchronized void setRangeGain(int value) {
        if (rangeGain != value) {
            rangeGain = value;
            onRangeGainChanged();
        }
    }

    public int getSpeed() {
        return speed;
    }

    public synchronized void setSpeed(int value) {
        if (speed != value) {
            speed = value;
            onSpeedChanged();
        }
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }

    public int getSrp() {
        return srp;
    }

    public String getHardware() {
        return hardware;
    }

    public String getSoftware() {
        return software;
    }

    public String getFirmware() {
        return firmware;
    }

    /**
     * Called from setConnectionState while the monitor is held, like the per-field notify methods.
     */
    protected void onConnectionStateChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onConnectionChanged();
        }
    }

    protected void onDriveMapModeChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onDriveMapModeChanged();
        }
    }

    protected void onLeftLeftChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onLeftLeftChanged();
        }
    }

    protected void onLeftCenterChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onLeftCenterChanged();
        }
    }

    protected void onCenterCenterChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onCenterCenterChanged();
        }
    }
}
