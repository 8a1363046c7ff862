/*
 * Background job that finishes a password reminder by code. It sends the pretoken from
 * CustomerManager's last remind response, the stored email and the user to
 * ApiClient2.confirmRemind. On success it posts ScanEvent and then PlaceholderAction. A network
 * failure is posted as the exception and a REST error as its RestError. Other IO failures are
 * posted and logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.request.VerifyCodeRequest;

import java.io.IOException;

import unnamed.ApiClient2;

class ConfirmPasswordByCodeRunnable implements Runnable {
    final User user;
    final CustomerManager owner;

    ConfirmPasswordByCodeRunnable(CustomerManager owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            // Needs ResetPasswordRunnable to have stored lastResponse first; if it is still null,
            // this throws a NullPointerException that none of these catches handle.
            ApiClient2.confirmRemind(this.owner.context, new VerifyCodeRequest(this.owner.lastResponse.getPretoken(), this.owner.email, this.user));
            EventBus.getDefault().post(new ScanEvent());
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e2) {
            EventBus.getDefault().post(e2.getRestError());
        } catch (IOException e3) {
            EventBus.getDefault().post(e3);
            Log.e(CustomerManager.TAG, "Can't confirm a new password by code", e3);
        }
    }
}
