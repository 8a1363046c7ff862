package dk.telsazo.manager;

import unnamed.Nc;

/**
 * Attached to the instance ID task in LoginWithTokenTask; login has already run by then.
 */
class TokenFailureHandler implements Nc {

    /**
     * The task argument is not kept.
     */
    TokenFailureHandler(final LoginWithTokenTask task) {
    }

    @Override
    public void a(final Exception exception) {
        String tag = UserManager.TAG;
    }
}
