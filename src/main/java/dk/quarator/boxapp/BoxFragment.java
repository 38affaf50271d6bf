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
    /**
     * The constructor keeps the references it is given, so the page reads and writes the same
     * state and queue as everyone holding them.
     */
    protected DeviceState deviceState;
    protected BoundedQueue controller;
    protected ViewFlags settings;
    /**
     * Null until onAttach runs, so code that runs before attachment cannot rely on it.
     */
    protected BaseActivity activity = null;

    public BoxFragment(DeviceState deviceState, BoundedQueue controller, ViewFlags settings) {
        this.deviceState = deviceState;
        this.controller = controller;
        this.settings = settings;
    }

    // brings the page up to date after a change of the device state
    public void refreshState() {
        // Every change event funnels through here, so subclasses change how a page refreshes by
        // overriding scheduleRefresh.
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
        // Throws ClassCastException if the hosting activity is not a BaseActivity.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeRefresh();
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the page's own refresh hook runs before the framework pause, just as
        // it runs after the framework resume.
        onPauseRefresh();
        super.onPause();
    }

    @Override
    public void onConnectionChanged() {
        refreshState();
    }

    @Override
    public void onDriveMapModeChanged() {
        refreshState();
    }

    @Override
    public void onLeftLeftChanged() {
        refreshState();
    }

    @Override
    public void onLeftCenterChanged() {
        refreshState();
    }

    @Override
    public void onCenterCenterChanged() {
        refreshState();
    }

    @Override
    public void onCenterRightChanged() {
        refreshState();
    }

    @Override
    public void onRightRightChanged() {
        refreshState();
    }

    @Override
    public void onRefChanged() {
        refreshState();
    }

    @Override
    public void onGainChanged() {
        refreshState();
    }

    @Override
    public void onDeadbandChanged() {
        refreshState();
    }

    @Override
    public void onXCorrChanged() {
        refreshState();
    }

    @Override
    public void onRsaActivatedChanged() {
        refreshState();
    }

    @Override
    public void onZsChanged() {
        refreshState();
    }

    @Override
    public void onRsChanged() {
        refreshState();
    }

    @Override
    public void onRsfChanged() {
        refreshState();
    }

    @Override
    public void onRangeGainChanged() {
        refreshState();
    }

    @Override
    public void onEfixChanged() {
        refreshState();
    }

    @Override
    public void onSpeedChanged() {
        refreshState();
    }

    @Override
    public void onSnapshotChanged() {
        refreshState();
    }

    @Override
    public void onSrpChanged() {
        refreshState();
    }

    @Override
    public void onHardwareChanged() {
        refreshState();
    }

    @Override
    public void onSoftwareChanged() {
        refreshState();
    }

    @Override
    public void onFirmwareChanged() {
        refreshState();
    }

    @Override
    public void onResetChanged() {
        // A reset takes the same path as a new connection attempt instead of a plain refresh, so
        // overrides of onResumed see it too.
        onResumed();
    }

    @Override
    public void showMessage(String msg) {
        // the activity shows messages
    }
}
