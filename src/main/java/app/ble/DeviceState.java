package app.ble;

import java.util.Vector;

public class DeviceState {
    protected volatile int portState = -1;
    protected volatile int driveMap = 0;
    protected volatile int ll = 0;
    protected volatile int lc = 0;
    protected volatile int cc = 0;
    protected volatile int cr = 0;
    protected volatile int rr = 0;
    protected volatile int ref = 0;
    protected volatile double gain = 0;
    protected volatile int deadband = 0;
    protected volatile int xCorr = 0;
    protected volatile boolean rsa = false;
    protected volatile int zs = 0;
    protected volatile int rs = 0;
    protected volatile int rsf = 0;
    protected volatile int rangeGain = 0;
    protected volatile boolean efix = false;
    protected volatile int speed = 0;
    protected volatile Snapshot jxy = new Snapshot(this);
    protected volatile int srp = 0;
    protected volatile String hardware = "";
    protected volatile String software = "";
    protected volatile String firmware = "";

    protected Vector listeners = new Vector();

    protected void onCrChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onCrChanged();
        }
    }

    protected void onRrChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onRrChanged();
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

    protected void onRsaChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onRsaChanged();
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

    protected void onJxyChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onJxyChanged();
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

    public synchronized void dispatchUpdate() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onResetChanged();
        }
    }

    public int getPortState() {
        return portState;
    }

    public synchronized void setGain(double value) {
        if (gain != value) {
            gain = value;
            onGainChanged();
        }
    }

    public synchronized void setPortState(int value) {
        if (portState != value) {
            portState = value;

            driveMap = 0;
            ll = 0;
            lc = 0;
            cc = 0;
            cr = 0;
            rr = 0;
            ref = 0;
            gain = 0;
            deadband = 0;
            xCorr = 0;
            rsa = false;
            zs = 0;
            rs = 0;
            rsf = 0;
            rangeGain = 0;
            efix = false;
            speed = 0xFF;
            jxy = new Snapshot(this);
            srp = 0;
            hardware = "";
            software = "";
            firmware = "";

            onPortStateChanged();
        }
    }

    public synchronized void addListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public synchronized void setHardware(String value) {
        if (!hardware.equals(value)) {
            hardware = value;
            onHardwareChanged();
        }
    }

    public synchronized void setRsa(boolean value) {
        if (rsa != value) {
            rsa = value;
            onRsaChanged();
        }
    }

    public synchronized void setJxy(boolean valid, double x, double y, double z, double w) {
        jxy = new Snapshot(this, valid, x, y, z, w);
        onJxyChanged();
    }

    public int getDriveMap() {
        return driveMap;
    }

    public synchronized void setDriveMap(int value) {
        if (driveMap != value) {
            driveMap = value;
            onDriveMapChanged();
        }
    }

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

    public int getLl() {
        return ll;
    }

    public synchronized void setLl(int value) {
        if (ll != value) {
            ll = value;
            onLlChanged();
        }
    }

    public synchronized void setFirmware(String value) {
        if (!firmware.equals(value)) {
            firmware = value;
            onFirmwareChanged();
        }
    }

    public int getLc() {
        return lc;
    }

    public synchronized void setLc(int value) {
        if (lc != value) {
            lc = value;
            onLcChanged();
        }
    }

    public synchronized void broadcastMessage(String value) {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).showMessage(value);
        }
    }

    public int getCr() {
        return cr;
    }

    public synchronized void setCc(int value) {
        if (cc != value) {
            cc = value;
            onCcChanged();
        }
    }

    public int getRr() {
        return rr;
    }

    public synchronized void setCr(int value) {
        if (cr != value) {
            cr = value;
            onCrChanged();
        }
    }

    public int getRef() {
        return ref;
    }

    public synchronized void setRr(int value) {
        if (rr != value) {
            rr = value;
            onRrChanged();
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

    public boolean isRsa() {
        return rsa;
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

    public Snapshot getJxy() {
        return jxy;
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

    protected void onPortStateChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onConnectionChanged();
        }
    }

    protected void onDriveMapChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onDriveMapChanged();
        }
    }

    protected void onLlChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onLlChanged();
        }
    }

    protected void onLcChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onLcChanged();
        }
    }

    protected void onCcChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onCcChanged();
        }
    }
}
