/*
 * Button handler that queues "Default" and then "List", in that order, on the fragment's
 * controller. It does nothing when the connection state is -1.
 */
package dk.quarator.boxapp;

import android.view.View;

class DefaultClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    DefaultClickListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.deviceState.getConnectionState() != -1) {
            this.fragment.controller.offer("Default");
            this.fragment.controller.offer("List");
        }
    }
}
