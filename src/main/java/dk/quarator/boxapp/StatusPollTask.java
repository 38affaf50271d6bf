package dk.quarator.boxapp;

import java.util.TimerTask;

// Task that lets the current fragment redraw its view
class StatusPollTask extends TimerTask {
    StatusPollTask(MainActivity aActivity) { activity = aActivity; }
    MainActivity activity;
    @Override
    public void run() {
        // Runs on the Timer thread. It does nothing while no page is current.
        if (activity.currentFragment != null)
            activity.currentFragment.pauseDrawing();
    }

}
