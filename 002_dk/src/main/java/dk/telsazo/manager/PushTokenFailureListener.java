package dk.telsazo.manager;

import unnamed.Nc;

class PushTokenFailureListener implements Nc {
    PushTokenFailureListener(FetchPushTokenTask owner) {
    }

    /**
     * Nothing to do here, because FetchPushTokenTask has already logged in without a token before
     * adding this listener.
     */
    @Override
    public void a(Exception e) {
    }
}
