/*
 * Checks a password with the API on a background thread and, on success, replaces the manager's
 * user with the one returned, then posts a UserEvent and a PlaceholderAction;
 * RegistrationManager.confirmPassword starts it. A ToggleEvent(true) is posted before the call.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.event.registration.UserEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;

import java.io.IOException;

import unnamed.ApiClient2;

class ConfirmPasswordTask implements Runnable {
    final RegistrationManager manager;
    final String password;

    ConfirmPasswordTask(RegistrationManager registrationManager, String password1) {
        manager = registrationManager;
        password = password1;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            // manager.user is only overwritten when the call returns; on any caught exception the
            // previous user stays and the error is posted instead.
            manager.user = ApiClient2.confirmPassword(manager.context, password);
            EventBus.getDefault().post(new UserEvent());
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (NetworkException networkexception) {
            EventBus.getDefault().post(networkexception);
        } catch (RestErrorException restexception) {
            EventBus.getDefault().post(restexception.getRestError());
        } catch (IOException ioexception) {
            EventBus.getDefault().post(ioexception);
            Log.e(RegistrationManager.TAG, "Can't confirm password", ioexception);
        }
    }
}
