package dk.telsazo.manager;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import dk.telsazo.event.generic.ToggleEvent;

import unnamed.Rc;

class FetchPushTokenTask implements Runnable {
    final UserManager owner;
    final Context context;
    final String userName;
    final String password;

    FetchPushTokenTask(UserManager owner, Context context, String userName, String password) {
        this.owner = owner;
        this.context = context;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void run() {
        de.greenrobot.event.EventBus.getDefault().post(new ToggleEvent(true));
        try {
            Rc<com.google.firebase.iid.a> result = FirebaseInstanceId.a().b();
            // If either check fails, login goes ahead at once with a null token.
            // PushTokenSuccessListener, added afterwards, passes any token it receives to
            // PushManager.markPushMessage.
            if (!result.d() || !result.e()) {
                owner.loginWithPushToken(context, userName, password, null);
                result.a(new PushTokenSuccessListener(this));
                result.a(new PushTokenFailureListener(this));
                return;
            }

            String token = result.b().a();

            owner.loginWithPushToken(context, userName, password, token);
        } catch (Exception e) {
            // Any exception falls back to logging in without a token.
            owner.loginWithPushToken(context, userName, password, null);
        }
    }
}
