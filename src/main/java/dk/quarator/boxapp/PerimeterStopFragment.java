/*
 * Hosts a GraphicsDrawingView rendered by a ReducedSpeedView, even though the fragment is named
 * for perimeter stop. The view is wired to device-state updates from onActivityCreated until
 * onDestroyView, which unregisters it, clears its renderer, releases its buffer and drops the
 * reference. onStart calls onHardwareChanged so the view refreshes, and resetDrawing asks it to
 * redraw.
 */
package dk.quarator.boxapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ble.BoundedQueue;
import app.ble.DeviceState;

public class PerimeterStopFragment extends BoxFragment {
    private GraphicsDrawingView drawingView = null;

    public PerimeterStopFragment(DeviceState deviceState, BoundedQueue controller, ViewFlags settings) {
        super(deviceState, controller, settings);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.drawingView = (GraphicsDrawingView) getView().findViewById(R.id.graphicsDrawingView3);
        ReducedSpeedView driveMapView = new ReducedSpeedView(this.deviceState, this.controller, this.settings);
        this.drawingView.renderer = driveMapView;
        this.deviceState.addListener(this.drawingView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perimeter_stop, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first means device updates stop before the renderer is nulled and the
        // buffer freed.
        this.deviceState.removeListener(this.drawingView);
        this.drawingView.renderer = null;
        this.drawingView.releaseBuffer();
        this.drawingView = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // drawingView is already set here, because onActivityCreated runs before onStart.
        this.drawingView.onHardwareChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void resetDrawing() {
        // drawingView is null before onActivityCreated and after onDestroyView, so a reset at
        // those times does nothing.
        if (this.drawingView != null) {
            this.drawingView.redraw();
        }
    }
}
