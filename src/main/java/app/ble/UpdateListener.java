package app.ble;

/**
 * Listener for changes of the DeviceState
 */
public interface UpdateListener {
    void onConnectionChanged();

    void onModeChanged();

    void onSpeedChanged();

    void onDriveChanged();

    void onBatteryChanged();

    void onLimitChanged();

    void onTargetChanged();

    void onCalibrationChanged();

    void onScaleChanged();

    void onAxisChanged();

    void onPositionChanged();

    void onReadyChanged();

    void onSensorChanged();

    void onMotorChanged();

    void onLightChanged();

    void onConfigChanged();

    void onFaultChanged();

    void onOutputChanged();

    void onJoystickChanged();

    void onErrorChanged();

    void onInputChanged();

    void onTimerChanged();

    void onStatusChanged();

    void onResetChanged();

    void showMessage(String msg);
}
