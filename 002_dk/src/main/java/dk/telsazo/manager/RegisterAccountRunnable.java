/*
 * Background job that sends an email and a password to ApiClient2.changePassword. On success it
 * posts PasswordSetEvent and PlaceholderAction, then runs ToastDismissTask on the activity's UI
 * thread. A REST error is posted as its RestError and other IO failures as the exception itself,
 * with no logging.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.RestErrorException;
import unnamed.ApiClient2;
import unnamed.BaseActivity;
import unnamed.PasswordSetEvent;

class RegisterAccountRunnable implements Runnable {
    final CustomerManager owner;
    final String email;
    final String password;
    final BaseActivity activity;

    RegisterAccountRunnable(CustomerManager owner, String email, String password, BaseActivity activity) {
        this.owner = owner;
        this.email = email;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            ApiClient2.changePassword(this.owner.context, this.email, this.password);
            EventBus.getDefault().post(new PasswordSetEvent());
            EventBus.getDefault().post(new PlaceholderAction());
            // Only reached on success, after both events have been posted.
            this.activity.runOnUiThread(new ToastDismissTask(this));
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e2) {
            EventBus.getDefault().post(e2);
        }
    }
}
