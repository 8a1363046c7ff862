package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.rest.request.VerifyCodeRequest;

import java.io.IOException;

import unnamed.ApiClient2;

/**
 * Background job that finishes a password reminder with a password: it sends the pretoken from
 * CustomerManager's last remind response together with the password to ApiClient2.confirmRemind.
 * On success it posts ScanEvent and then PlaceholderAction. Network failures, REST errors and
 * other IO failures are posted as events, and only the last are logged.
 */
class ConfirmPasswordRunnable implements Runnable {
    final String password;
    final CustomerManager owner;

    ConfirmPasswordRunnable(CustomerManager owner, String password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            ApiClient2.confirmRemind(this.owner.context,
                    new VerifyCodeRequest(this.owner.lastResponse.getPretoken(), this.password));
            EventBus.getDefault().post(new ScanEvent());
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e2) {
            EventBus.getDefault().post(e2.getRestError());
        } catch (IOException e3) {
            EventBus.getDefault().post(e3);
            Log.e(CustomerManager.TAG, "Can't confirm a new password", e3);
        }
    }
}
