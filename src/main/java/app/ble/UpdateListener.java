package app.ble;

/**
 * Listener for changes of the DeviceState
 */
public interface UpdateListener {
    void onConnectionChanged();

    void onDriveMapChanged();

    void onLlChanged();

    void onLcChanged();

    void onCcChanged();

    void onCrChanged();

    void onRrChanged();

    void onRefChanged();

    void onGainChanged();

    void onDeadbandChanged();

    void onXCorrChanged();

    void onRsaChanged();

    void onZsChanged();

    void onRsChanged();

    void onRsfChanged();

    void onRangeGainChanged();

    void onEfixChanged();

    void onSpeedChanged();

    void onJxyChanged();

    void onSrpChanged();

    void onHardwareChanged();

    void onSoftwareChanged();

    void onFirmwareChanged();

    void onResetChanged();

    void showMessage(String msg);
}
