/*
 * Shows the current gain and ref on the joystick calibration page, with buttons that step them.
 * Eight step buttons share one ButtonClickListener, which queues commands and blanks the shown
 * value. A single CalibrationRefreshRunnable writes the values back into the text views. Refreshes
 * are posted to the fragment's view on start, on resume and pause of refresh, and by the click
 * listener after a delay. onStop cancels any pending refresh.
 */
package dk.quarator.boxapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import app.ble.BoundedQueue;
import app.ble.DeviceState;

/**
 * Fragment for the Joystick Calibration menu page
 */
public class JoystickCalibrationFragment extends BoxFragment {

    public JoystickCalibrationFragment(DeviceState aDeviceState, BoundedQueue aActionQueue, ViewFlags aViewFlags) {
        super(aDeviceState, aActionQueue, aViewFlags);
    }

    /**
     * These views stay null until onActivityCreated and are set back to null in onDestroyView.
     */
    TextView gainLabel = null;
    TextView refLabel = null;
    /**
     * Both the click listener and the refresh runnable write these two views directly.
     */
    TextView gainValue = null;
    TextView refValue = null;
    Button gainMinus1Button = null;
    Button gainMinus01Button = null;
    Button gainPlus01Button = null;
    Button gainPlus1Button = null;
    Button refMinus10Button = null;
    Button refMinus1Button = null;
    Button refPlus1Button = null;
    Button refPlus10Button = null;

    /**
     * One shared instance lets removeCallbacks in ButtonClickListener and onStop cancel refreshes
     * posted from anywhere.
     */
    Runnable refreshTask = new CalibrationRefreshRunnable(this);

    @Override
    public void scheduleRefresh() {
        View view = getView();
        view.post(refreshTask);
    }

    /**
     * One listener serves all eight buttons and tells them apart by view id.
     */
    private View.OnClickListener buttonClickListener = new ButtonClickListener(this);

    // cause fragment to be updated from remote side
    @Override
    public void onResumeRefresh() { scheduleRefresh(); }
    @Override
    public void onPauseRefresh() { scheduleRefresh(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_joystick_calibration, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        gainLabel = (TextView)getView().findViewById(R.id.textViewLabelGain);
        refLabel = (TextView)getView().findViewById(R.id.textViewLabelRef);
        gainValue = (TextView)getView().findViewById(R.id.textViewGain);
        refValue = (TextView)getView().findViewById(R.id.textViewRef);
        gainMinus1Button = (Button)getView().findViewById(R.id.button_gm1);
        gainMinus01Button = (Button)getView().findViewById(R.id.button_gm01);
        gainPlus01Button = (Button)getView().findViewById(R.id.button_gp01);
        gainPlus1Button = (Button)getView().findViewById(R.id.button_gp1);
        refMinus10Button = (Button)getView().findViewById(R.id.button_rm10);
        refMinus1Button = (Button)getView().findViewById(R.id.button_rm1);
        refPlus1Button = (Button)getView().findViewById(R.id.button_rp1);
        refPlus10Button = (Button)getView().findViewById(R.id.button_rp10);

        gainMinus1Button.setOnClickListener(buttonClickListener);
        gainMinus01Button.setOnClickListener(buttonClickListener);
        gainPlus01Button.setOnClickListener(buttonClickListener);
        gainPlus1Button.setOnClickListener(buttonClickListener);
        refMinus10Button.setOnClickListener(buttonClickListener);
        refMinus1Button.setOnClickListener(buttonClickListener);
        refPlus1Button.setOnClickListener(buttonClickListener);
        refPlus10Button.setOnClickListener(buttonClickListener);

        // Registering here pairs with the removal in onDestroyView, so the fragment gets device
        // state updates only while its views exist.
        deviceState.addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        deviceState.removeListener(this);
        gainLabel = null;
        refLabel = null;
        gainValue = null;
        refValue = null;
        gainMinus1Button = null;
        gainMinus01Button = null;
        gainPlus01Button = null;
        gainPlus1Button = null;
        refMinus10Button = null;
        refMinus1Button = null;
        refPlus1Button = null;
        refPlus10Button = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills the value views as soon as the page starts, before any button is clicked.
        scheduleRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels both an immediate refresh and a 3-second refresh posted by a click, so none runs
        // after the fragment stops.
        getView().removeCallbacks(refreshTask);
    }

}
