package dk.telsazo.manager;

import dk.telsazo.library.model.login.User;

import unnamed.Oc;

class TokenUpdateSuccessListener implements Oc {
    final LoginWithTokenTask owner;

    TokenUpdateSuccessListener(LoginWithTokenTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object result) {
        String newToken = ((com.google.firebase.iid.a)result).a();
        // The new token reaches PushManager only while a user is current, using the owning
        // LoginWithTokenTask's context.
        if (User.getCurrent() != null) {
            try {
                PushManager.markPushMessage(owner.context, newToken);
            } catch (Exception e) {
                // Failures are ignored.
            }
        }
    }
}
