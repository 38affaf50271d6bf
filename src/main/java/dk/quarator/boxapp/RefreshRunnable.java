/*
 * UI-thread task that highlights the main menu's selection when the connection state is 0 and
 * hides it for any other state.
 */
package dk.quarator.boxapp;

class RefreshRunnable implements Runnable {
    final MainMenuFragment fragment;

    RefreshRunnable(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.deviceState.getConnectionState() == 0) {
            this.fragment.showSelection();
        } else {
            this.fragment.hideSelection();
        }
    }
}
