/*
 * Ignores token fetch failures, because the login has already gone ahead without a token.
 */
package dk.telsazo.manager;

import com.google.android.gms.tasks.OnFailureListener;

class PushTokenFailureListener implements OnFailureListener {
    PushTokenFailureListener(FetchPushTokenTask owner) {
    }

    @Override
    public void onFailure(Exception e) {
    }
}
