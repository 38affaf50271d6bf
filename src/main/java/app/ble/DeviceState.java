package app.ble;

import java.util.Vector;

public class DeviceState {
    protected volatile int index = -1;
    protected volatile int level = 0;
    protected volatile int speed = 0;
    protected volatile int duration = 0;
    protected volatile int delay = 0;
    protected volatile int repeat = 0;
    protected volatile int count = 0;
    protected volatile int offset = 0;
    protected volatile double scale = 0;
    protected volatile int hue = 0;
    protected volatile int saturation = 0;
    protected volatile boolean enabled = false;
    protected volatile int brightness = 0;
    protected volatile int steps = 0;
    protected volatile int interval = 0;
    protected volatile int phase = 0;
    protected volatile boolean active = false;
    protected volatile int alpha = 0;
    protected volatile Snapshot sample = new Snapshot(this);
    protected volatile int sequence = 0;
    protected volatile String name = "";
    protected volatile String address = "";
    protected volatile String status = "";

    protected Vector listeners = new Vector();

    protected void onRepeatChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onLimitChanged();
        }
    }

    protected void onCountChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onTargetChanged();
        }
    }

    protected void onOffsetChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onCalibrationChanged();
        }
    }

    protected void onScaleChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onScaleChanged();
        }
    }

    protected void onHueChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onAxisChanged();
        }
    }

    protected void onSaturationChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onPositionChanged();
        }
    }

    protected void onEnabledChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onReadyChanged();
        }
    }

    protected void onBrightnessChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onSensorChanged();
        }
    }

    protected void onStepsChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onMotorChanged();
        }
    }

    protected void onIntervalChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onLightChanged();
        }
    }

    protected void onPhaseChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onConfigChanged();
        }
    }

    protected void onActiveChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onFaultChanged();
        }
    }

    protected void onAlphaChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onOutputChanged();
        }
    }

    protected void onSampleChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onJoystickChanged();
        }
    }

    protected void onSequenceChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onErrorChanged();
        }
    }

    protected void onNameChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onInputChanged();
        }
    }

    protected void onAddressChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onTimerChanged();
        }
    }

    protected void onStatusChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onStatusChanged();
        }
    }

    public synchronized void dispatchUpdate() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onResetChanged();
        }
    }

    public int getIndex() {
        return index;
    }

    public synchronized void setScale(double value) {
        if (scale != value) {
            scale = value;
            onScaleChanged();
        }
    }

    public synchronized void setIndex(int value) {
        if (index != value) {
            index = value;

            level = 0;
            speed = 0;
            duration = 0;
            delay = 0;
            repeat = 0;
            count = 0;
            offset = 0;
            scale = 0;
            hue = 0;
            saturation = 0;
            enabled = false;
            brightness = 0;
            steps = 0;
            interval = 0;
            phase = 0;
            active = false;
            alpha = 0xFF;
            sample = new Snapshot(this);
            sequence = 0;
            name = "";
            address = "";
            status = "";

            onIndexChanged();
        }
    }

    public synchronized void addListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public synchronized void setName(String value) {
        if (!name.equals(value)) {
            name = value;
            onNameChanged();
        }
    }

    public synchronized void setEnabled(boolean value) {
        if (enabled != value) {
            enabled = value;
            onEnabledChanged();
        }
    }

    public synchronized void setSample(boolean valid, double x, double y, double z, double w) {
        sample = new Snapshot(this, valid, x, y, z, w);
        onSampleChanged();
    }

    public int getLevel() {
        return level;
    }

    public synchronized void setLevel(int value) {
        if (level != value) {
            level = value;
            onLevelChanged();
        }
    }

    public synchronized void removeListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setAddress(String value) {
        if (!address.equals(value)) {
            address = value;
            onAddressChanged();
        }
    }

    public synchronized void setActive(boolean value) {
        if (active != value) {
            active = value;
            onActiveChanged();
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

    public synchronized void setStatus(String value) {
        if (!status.equals(value)) {
            status = value;
            onStatusChanged();
        }
    }

    public int getDuration() {
        return duration;
    }

    public synchronized void setDuration(int value) {
        if (duration != value) {
            duration = value;
            onDurationChanged();
        }
    }

    public synchronized void broadcastMessage(String value) {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).showMessage(value);
        }
    }

    public int getRepeat() {
        return repeat;
    }

    public synchronized void setDelay(int value) {
        if (delay != value) {
            delay = value;
            onDelayChanged();
        }
    }

    public int getCount() {
        return count;
    }

    public synchronized void setRepeat(int value) {
        if (repeat != value) {
            repeat = value;
            onRepeatChanged();
        }
    }

    public int getOffset() {
        return offset;
    }

    public synchronized void setCount(int value) {
        if (count != value) {
            count = value;
            onCountChanged();
        }
    }

    public double getScale() {
        return scale;
    }

    public synchronized void setOffset(int value) {
        if (offset != value) {
            offset = value;
            onOffsetChanged();
        }
    }

    public int getHue() {
        return hue;
    }

    public synchronized void setSequence(int value) {
        if (sequence != value) {
            sequence = value;
            onSequenceChanged();
        }
    }

    public int getSaturation() {
        return saturation;
    }

    public synchronized void setHue(int value) {
        if (hue != value) {
            hue = value;
            onHueChanged();
        }
    }

    public synchronized void setSaturation(int value) {
        if (saturation != value) {
            saturation = value;
            onSaturationChanged();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getBrightness() {
        return brightness;
    }

    public synchronized void setBrightness(int value) {
        if (brightness != value) {
            brightness = value;
            onBrightnessChanged();
        }
    }

    public int getSteps() {
        return steps;
    }

    public synchronized void setSteps(int value) {
        if (steps != value) {
            steps = value;
            onStepsChanged();
        }
    }

    public int getInterval() {
        return interval;
    }

    public synchronized void setInterval(int value) {
        if (interval != value) {
            interval = value;
            onIntervalChanged();
        }
    }

    public boolean isActive() {
        return active;
    }

    public synchronized void setPhase(int value) {
        if (phase != value) {
            phase = value;
            onPhaseChanged();
        }
    }

    public int getAlpha() {
        return alpha;
    }

    public synchronized void setAlpha(int value) {
        if (alpha != value) {
            alpha = value;
            onAlphaChanged();
        }
    }

    public Snapshot getSample() {
        return sample;
    }

    public int getSequence() {
        return sequence;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    protected void onIndexChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onConnectionChanged();
        }
    }

    protected void onLevelChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onModeChanged();
        }
    }

    protected void onSpeedChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onSpeedChanged();
        }
    }

    protected void onDurationChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onDriveChanged();
        }
    }

    protected void onDelayChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener) listeners.get(i)).onBatteryChanged();
        }
    }
}
