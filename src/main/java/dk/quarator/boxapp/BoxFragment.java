package dk.quarator.boxapp;

import android.app.Fragment;
import android.content.Context;

import app.ble.BoundedQueue;
import app.ble.DeviceState;
import app.ble.UpdateListener;

/**
 * Base of every page: holds the device state, the command queue and the view configuration,
 * and brings the page up to date when the device state changes.
 */
public abstract class BoxFragment extends Fragment implements UpdateListener {
    protected DeviceState deviceState;
    protected BoundedQueue controller;
    protected ViewFlags settings;
    protected BaseActivity activity = null;

    public BoxFragment(DeviceState deviceState, BoundedQueue controller, ViewFlags settings) {
        this.deviceState = deviceState;
        this.controller = controller;
        this.settings = settings;
    }

    // brings the page up to date after a change of the device state
    public void refreshState() {
        scheduleRefresh();
    }

    // posts a refresh of the page's views
    public void scheduleRefresh() {
    }

    // called when a connection attempt starts
    public void onResumed() {
        refreshState();
    }

    // called by the refresh timer every 500 ms: redraws the page
    public void pauseDrawing() {
        resetDrawing();
    }

    // redraws the page's drawing
    public void resetDrawing() {
    }

    // called when the page is resumed
    public void onResumeRefresh() {
    }

    // called when the page is paused
    public void onPauseRefresh() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeRefresh();
    }

    @Override
    public void onPause() {
        onPauseRefresh();
        super.onPause();
    }

    @Override
    public void onConnectionChanged() {
        refreshState();
    }

    @Override
    public void onModeChanged() {
        refreshState();
    }

    @Override
    public void onSpeedChanged() {
        refreshState();
    }

    @Override
    public void onDriveChanged() {
        refreshState();
    }

    @Override
    public void onBatteryChanged() {
        refreshState();
    }

    @Override
    public void onLimitChanged() {
        refreshState();
    }

    @Override
    public void onTargetChanged() {
        refreshState();
    }

    @Override
    public void onCalibrationChanged() {
        refreshState();
    }

    @Override
    public void onScaleChanged() {
        refreshState();
    }

    @Override
    public void onAxisChanged() {
        refreshState();
    }

    @Override
    public void onPositionChanged() {
        refreshState();
    }

    @Override
    public void onReadyChanged() {
        refreshState();
    }

    @Override
    public void onSensorChanged() {
        refreshState();
    }

    @Override
    public void onMotorChanged() {
        refreshState();
    }

    @Override
    public void onLightChanged() {
        refreshState();
    }

    @Override
    public void onConfigChanged() {
        refreshState();
    }

    @Override
    public void onFaultChanged() {
        refreshState();
    }

    @Override
    public void onOutputChanged() {
        refreshState();
    }

    @Override
    public void onJoystickChanged() {
        refreshState();
    }

    @Override
    public void onErrorChanged() {
        refreshState();
    }

    @Override
    public void onInputChanged() {
        refreshState();
    }

    @Override
    public void onTimerChanged() {
        refreshState();
    }

    @Override
    public void onStatusChanged() {
        refreshState();
    }

    @Override
    public void onResetChanged() {
        onResumed();
    }

    @Override
    public void showMessage(String msg) {
        // the activity shows messages
    }
}
