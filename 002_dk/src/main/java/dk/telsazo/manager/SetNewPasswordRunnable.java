/*
 * Background job that sets a new password using the pretoken from CustomerManager's last remind
 * response. On success it posts PasswordSetEvent and PlaceholderAction. Network failures, REST
 * errors and other IO failures are posted as events, and only IO failures are logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.rest.request.PretokenLoginRequest;

import java.io.IOException;

import unnamed.ApiClient2;
import unnamed.PasswordSetEvent;

class SetNewPasswordRunnable implements Runnable {
    final CustomerManager owner;
    final String password;

    SetNewPasswordRunnable(CustomerManager owner, String password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            ApiClient2.changeRemind(this.owner.context,
                    new PretokenLoginRequest(this.owner.lastResponse.getPretoken(), this.password));
            EventBus.getDefault().post(new PasswordSetEvent());
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e2) {
            EventBus.getDefault().post(e2.getRestError());
        } catch (IOException e3) {
            EventBus.getDefault().post(e3);
            Log.e(CustomerManager.TAG, "Can't set a new password", e3);
        }
    }
}
