/*
 * Background job that starts a password reminder for the given value. It stores the server's
 * PretokenResponse in CustomerManager.lastResponse, then posts ValueEvent with the value and
 * PlaceholderAction. Network failures, REST errors and other IO failures are posted as events, and
 * only the last are logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.event.registration.ValueEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.rest.request.MobileRequest;

import java.io.IOException;

import unnamed.ApiClient2;

class ResetPasswordRunnable implements Runnable {
    final CustomerManager owner;
    final String password;

    ResetPasswordRunnable(CustomerManager owner, String password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            // The confirm and set-new-password runnables send the pretoken stored here next. A
            // failed call leaves the earlier response in place.
            this.owner.lastResponse = ApiClient2.remind(this.owner.context, new MobileRequest(this.password));
            EventBus.getDefault().post(new ValueEvent(this.password));
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e2) {
            EventBus.getDefault().post(e2.getRestError());
        } catch (IOException e3) {
            EventBus.getDefault().post(e3);
            Log.e(CustomerManager.TAG, "Can't reset password", e3);
        }
    }
}
