package unnamed;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ErrorAction;

/**
 * Ends the registration once the unit is registered: the sign-up closes and signs the user in.
 */
class DelayedStartRunnable implements Runnable {
    final DelayedStartFragment fragment;

    DelayedStartRunnable(DelayedStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            EventBus.getDefault().post(new ErrorAction());
        }
    }
}
