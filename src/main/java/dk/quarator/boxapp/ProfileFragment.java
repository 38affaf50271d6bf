/*
 * Profile screen with one button. A click queues "Default" and then "List" through
 * DefaultClickListener, unless the connection state is -1. The fragment registers as a
 * device-state listener while its view exists. refreshState posts the empty refresh task to the
 * view, and onStop removes any such post that has not run yet.
 */
package dk.quarator.boxapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ble.BoundedQueue;
import app.ble.DeviceState;

public class ProfileFragment extends BoxFragment {
    private Button defaultButton = null;
    /**
     * The same instance is both posted and removed, because removeCallbacks matches runnables by
     * identity.
     */
    private Runnable refreshTask = new EmptyRunnable(this);
    private View.OnClickListener defaultClickListener = new DefaultClickListener(this);

    public ProfileFragment(DeviceState deviceState, BoundedQueue controller, ViewFlags settings) {
        super(deviceState, controller, settings);
    }

    @Override
    public void refreshState() {
        // getView() must be non-null here, so this works only while the fragment's view exists.
        getView().post(this.refreshTask);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.defaultButton = (Button) getView().findViewById(R.id.button_default_values);
        this.defaultButton.setOnClickListener(this.defaultClickListener);
        this.deviceState.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.deviceState.removeListener(this);
        this.defaultButton = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshState();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any refresh posted but not yet run, so none runs after the fragment stops.
        getView().removeCallbacks(this.refreshTask);
    }
}
