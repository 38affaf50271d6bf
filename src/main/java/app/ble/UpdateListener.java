/*
 * Callbacks DeviceState sends to its listeners: one for each of the box's values, one for
 * connection, one for reset, and showMessage for text the link passes on. BoxFragment answers each
 * callback by refreshing its page.
 */
package app.ble;

/**
 * Listener for changes of the DeviceState
 */
public interface UpdateListener {
    void onConnectionChanged();

    void onDriveMapModeChanged();

    void onLeftLeftChanged();

    void onLeftCenterChanged();

    void onCenterCenterChanged();

    void onCenterRightChanged();

    void onRightRightChanged();

    void onRefChanged();

    void onGainChanged();

    void onDeadbandChanged();

    void onXCorrChanged();

    void onRsaActivatedChanged();

    void onZsChanged();

    void onRsChanged();

    void onRsfChanged();

    void onRangeGainChanged();

    void onEfixChanged();

    void onSpeedChanged();

    void onSnapshotChanged();

    void onSrpChanged();

    void onHardwareChanged();

    void onSoftwareChanged();

    void onFirmwareChanged();

    void onResetChanged();

    /**
     * LinkRulesTest shows a line "Alert: Battery low" arriving here as "Battery low".
     */
    void showMessage(String msg);
}
