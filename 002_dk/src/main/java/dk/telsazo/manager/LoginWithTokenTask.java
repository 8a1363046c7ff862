/*
 * Runs a saved-token relogin on the background executor and then asks Firebase for the instance
 * ID. It optionally posts a ToggleEvent(true) and calls UserManager.loginWithSavedToken
 * synchronously. Only after that returns does it attach TokenUpdateSuccessListener and
 * TokenFailureHandler to the instance-ID task, each given this task.
 */
package dk.telsazo.manager;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.ui.activity.login.LoginType;

class LoginWithTokenTask implements Runnable {
    final UserManager manager;

    final boolean showProgress;
    final Context context;
    final String username;
    final LoginType loginType;

    LoginWithTokenTask(final UserManager manager,
                       final boolean showProgress,
                       final Context context,
                       final String username,
                       final LoginType loginType) {
        this.manager = manager;
        this.showProgress = showProgress;
        this.context = context;
        this.username = username;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        if (showProgress) {
            EventBus.getDefault().post(new ToggleEvent(true));
        }

        // loginWithSavedToken posts its own errors instead of throwing them, so the Firebase
        // request below runs whether or not the relogin succeeded.
        manager.loginWithSavedToken(context, username, loginType);

        try {
            Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
            // The result comes asynchronously through the Play services Task listeners, possibly
            // after run has returned.
            task.addOnSuccessListener(new TokenUpdateSuccessListener(this));
            task.addOnFailureListener(new TokenFailureHandler(this));
        } catch (Exception e) {
            String tag = UserManager.TAG;
        }
    }
}
