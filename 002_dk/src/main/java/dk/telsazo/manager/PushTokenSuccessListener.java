package dk.telsazo.manager;

import dk.telsazo.library.model.login.User;

import unnamed.Oc;

class PushTokenSuccessListener implements Oc {
    final FetchPushTokenTask owner;

    PushTokenSuccessListener(FetchPushTokenTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object result) {
        String token = ((com.google.firebase.iid.a)result).a();
        // The token goes to PushManager only while a user is current; otherwise it is dropped.
        if (User.getCurrent() != null) {
            try {
                PushManager.markPushMessage(owner.context, token);
            } catch (Exception e) {
                // Failures are ignored.
            }
        }
    }
}
