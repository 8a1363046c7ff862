/*
 * Handles a push token that arrives after the login has started without one. It passes the token
 * and the task's context to PushManager.markPushMessage only while a current user exists, and
 * swallows any exception.
 */
package dk.telsazo.manager;

import dk.telsazo.library.model.login.User;

import com.google.android.gms.tasks.OnSuccessListener;

class PushTokenSuccessListener implements OnSuccessListener {
    final FetchPushTokenTask owner;

    PushTokenSuccessListener(FetchPushTokenTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        String token = ((com.google.firebase.iid.InstanceIdResult)result).getToken();
        if (User.getCurrent() != null) {
            try {
                PushManager.markPushMessage(owner.context, token);
            } catch (Exception e) {
                // Failures are ignored.
            }
        }
    }
}
