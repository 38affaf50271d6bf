/*
 * Copies gain and ref from the fragment's device state into its two value text views. Placeholders
 * are shown instead while the connection state is -1.
 */
package dk.quarator.boxapp;

// Shows the current gain and ref values of the joystick calibration page
class CalibrationRefreshRunnable implements Runnable {
    final JoystickCalibrationFragment jcFragment;

    CalibrationRefreshRunnable(JoystickCalibrationFragment aFragment) {
        jcFragment = aFragment;
    }

    @Override
    public void run() {
        boolean isStateOk = (jcFragment.deviceState.getConnectionState() != -1);
        double gain = jcFragment.deviceState.getGain();
        int ref = jcFragment.deviceState.getRef();
        // Gain and ref are read even when the state is not OK, but then only the placeholders are
        // displayed.
        String sGain = (isStateOk ? Double.toString(gain) : "??.?");
        String sRef = (isStateOk ? Integer.toString(ref) : "???");
        jcFragment.gainValue.setText(sGain);
        jcFragment.refValue.setText(sRef);
    }
}
