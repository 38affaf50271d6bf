package dk.quarator.boxapp;

// Shows the current gain and ref values of the joystick calibration page
class RefreshRunnable2 implements Runnable {
    final JoystickCalibrationFragment jcFragment;

    RefreshRunnable2(JoystickCalibrationFragment aFragment) {
        jcFragment = aFragment;
    }

    @Override
    public void run() {
        boolean isStateOk = (jcFragment.deviceState.getPortState() != -1);
        double gain = jcFragment.deviceState.getGain();
        int ref = jcFragment.deviceState.getRef();
        String sGain = (isStateOk ? ((Double)gain).toString() : "??.?");
        String sRef = (isStateOk ? ((Integer)ref).toString() : "???");
        jcFragment.gainValue.setText(sGain);
        jcFragment.refValue.setText(sRef);
    }
}
