/*
 * Shows the EFIX page as a drawing view rendered by a joystick view on the shared device state,
 * controller and settings. The view is attached and registered as a device state listener once the
 * activity exists. onDestroyView detaches it and frees its buffer.
 */
package dk.quarator.boxapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import app.ble.BoundedQueue;
import app.ble.DeviceState;

/**
 * Fragment for the EFIX menu page
 */
public class EfixFragment extends BoxFragment {

    public EfixFragment(DeviceState aDeviceState, BoundedQueue aActionQueue, ViewFlags aViewFlags) {
        super(aDeviceState, aActionQueue, aViewFlags);
    }

    private GraphicsDrawingView drawingView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_efix, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup runs against the inflated fragment_efix layout, so it depends on onCreateView
        // having returned that view.
        drawingView = (GraphicsDrawingView)getView().findViewById(R.id.graphicsDrawingView4);
        JoystickView renderer = new JoystickView(deviceState, controller, settings);
        drawingView.renderer = renderer;
        deviceState.addListener(drawingView);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after onActivityCreated, so drawingView is already set when onHardwareChanged is
        // called.
        drawingView.onHardwareChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        deviceState.removeListener(drawingView);
        drawingView.renderer = null;
        drawingView.releaseBuffer();
        drawingView = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void pauseDrawing() {
        // The timer can call this after the view is gone, when drawingView is null, so the redraw
        // is skipped then.
        if (drawingView != null)
            drawingView.redraw();
    }

}
