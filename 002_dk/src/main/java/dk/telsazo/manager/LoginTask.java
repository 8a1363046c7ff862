/*
 * Logs in through UserManager.loginWithProgress as a PRIVATE login with the token ApiClient2
 * currently holds, then posts a sticky CancelAction that later subscribers still receive on
 * registering; RegistrationManager.login runs it.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.CancelAction;
import dk.telsazo.ui.activity.login.LoginType;

import unnamed.ApiClient2;

class LoginTask implements Runnable {
    final RegistrationManager manager;

    LoginTask(RegistrationManager RegistrationManager) {
        manager = RegistrationManager;
    }

    @Override
    public void run() {
        UserManager.getInstance().loginWithProgress(manager.context, ApiClient2.getToken(), true, LoginType.PRIVATE);
        EventBus.getDefault().postSticky(new CancelAction());
    }
}
