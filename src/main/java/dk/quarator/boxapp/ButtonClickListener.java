/*
 * Handles the eight gain and ref step buttons on the joystick calibration page. A click is ignored
 * while the fragment's device state reports connection state -1. Otherwise the stored gain or ref
 * is adjusted by the button's step and sent as a text command on the fragment's controller. The
 * shown value is then blanked, and the fragment's shared refresh task is rescheduled so the value
 * is read back later.
 */
package dk.quarator.boxapp;

import android.view.View;
import android.widget.Button;

class ButtonClickListener implements View.OnClickListener {
    final JoystickCalibrationFragment jcFragment;

    ButtonClickListener(JoystickCalibrationFragment aFragment) {
        jcFragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        // Any connection state other than -1 is accepted; with -1 the click changes nothing on
        // screen and queues nothing.
        if (jcFragment.deviceState.getConnectionState() != -1) {
            Button btn = (Button)v;
            // get old values
            double gain = jcFragment.deviceState.getGain();
            int ref = jcFragment.deviceState.getRef();
            // apply operation
            double newGain = gain;
            int newRef = ref;
            switch (btn.getId()) {
                case R.id.button_gm1: newGain -= 1.0; break;
                case R.id.button_gm01: newGain -= 0.1; break;
                case R.id.button_gp01: newGain += 0.1; break;
                case R.id.button_gp1: newGain += 1.0; break;
                case R.id.button_rm10: newRef -= 10; break;
                case R.id.button_rm1: newRef -= 1; break;
                case R.id.button_rp1: newRef += 1; break;
                case R.id.button_rp10: newRef += 10; break;
                // An unknown id changes neither value, so neither branch below runs.
                default: System.out.println("button_????");
            }
            // Each id changes at most one value, so at most one of these two branches runs per
            // click.
            if (newGain != gain)
            {
                // show placeholder text until the new value is read back
                jcFragment.gainValue.setText("--.-");
                // queue action
                jcFragment.controller.offer("Gain"+Math.round(newGain*10));
                // schedule update after 3 sec
                jcFragment.getView().removeCallbacks(jcFragment.refreshTask);
                jcFragment.getView().postDelayed(jcFragment.refreshTask, 3000);
            }
            if (newRef != ref)
            {
                // show placeholder text until the new value is read back
                jcFragment.refValue.setText("--");
                // queue action
                jcFragment.controller.offer("Ref"+newRef);
                // schedule update after 3 sec
                jcFragment.getView().removeCallbacks(jcFragment.refreshTask);
                jcFragment.getView().postDelayed(jcFragment.refreshTask, 3000);
            }
        }
    }
}
