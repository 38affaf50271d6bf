/*
 * Runnable whose run does nothing; ProfileFragment posts it as its refresh task.
 */
package dk.quarator.boxapp;

class EmptyRunnable implements Runnable {
    final ProfileFragment fragment;

    EmptyRunnable(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void run() {
    }
}
