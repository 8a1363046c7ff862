/*
 * Logs in with the given credentials on a background thread. It first posts ToggleEvent(true),
 * then tries to read the Firebase instance-id token so the token can be passed to
 * UserManager.performLogin.
 */
package dk.telsazo.manager;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import dk.telsazo.event.generic.ToggleEvent;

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
            Task<InstanceIdResult> result = FirebaseInstanceId.getInstance().getInstanceId();
            // An unfinished or failed task still lets the login go ahead with a null token; the
            // two listeners then deal with the token if it arrives later.
            if (!result.isComplete() || !result.isSuccessful()) {
                owner.performLogin(context, userName, password, null);
                result.addOnSuccessListener(new PushTokenSuccessListener(this));
                result.addOnFailureListener(new PushTokenFailureListener(this));
                return;
            }

            String token = result.getResult().getToken();

            owner.performLogin(context, userName, password, token);
        } catch (Exception e) {
            owner.performLogin(context, userName, password, null);
        }
    }
}
