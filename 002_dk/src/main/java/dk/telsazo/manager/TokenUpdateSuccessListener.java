/*
 * Handles a token fetched for a LoginWithTokenTask. While User.getCurrent() is non-null, it hands
 * the token and the owner's context to PushManager.markPushMessage, and ignores any exception.
 */
package dk.telsazo.manager;

import dk.telsazo.library.model.login.User;

import com.google.android.gms.tasks.OnSuccessListener;

class TokenUpdateSuccessListener implements OnSuccessListener {
    final LoginWithTokenTask owner;

    TokenUpdateSuccessListener(LoginWithTokenTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        String newToken = ((com.google.firebase.iid.InstanceIdResult)result).getToken();
        if (User.getCurrent() != null) {
            try {
                PushManager.markPushMessage(owner.context, newToken);
            } catch (Exception e) {
                // Failures are ignored.
            }
        }
    }
}
