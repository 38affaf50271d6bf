/*
 * Hosts a GraphicsDrawingView rendered by an XCorrView. The view gets its renderer and is
 * registered for device-state updates in onActivityCreated. onDestroyView undoes this: it
 * unregisters the view, clears the renderer, releases the view's buffer and drops the reference.
 * onStart tells the view that the hardware changed, so it refreshes whenever the fragment becomes
 * visible.
 */
package dk.quarator.boxapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ble.BoundedQueue;
import app.ble.DeviceState;

public class OffsetCorrectionFragment extends BoxFragment {
    private GraphicsDrawingView drawingView = null;

    public OffsetCorrectionFragment(DeviceState deviceState, BoundedQueue controller, ViewFlags settings) {
        super(deviceState, controller, settings);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.drawingView = (GraphicsDrawingView) getView().findViewById(R.id.graphicsDrawingView2);
        XCorrView xcorr = new XCorrView(this.deviceState, this.controller, this.settings);
        this.drawingView.renderer = xcorr;
        this.deviceState.addListener(this.drawingView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offset_correction, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Device updates are stopped before the renderer is cleared and the buffer released, so no
        // update reaches a half-torn-down view.
        this.deviceState.removeListener(this.drawingView);
        this.drawingView.renderer = null;
        this.drawingView.releaseBuffer();
        this.drawingView = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This relies on drawingView having been set in onActivityCreated, which the fragment
        // lifecycle runs before onStart.
        this.drawingView.onHardwareChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
