/*
 * Runs a password change off the calling thread and reports the result only through EventBus
 * posts; RegistrationManager.changePassword builds it with itself and the new password. A
 * ToggleEvent(true) goes out before the API call, and each failure is posted rather than thrown.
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

class ChangePasswordTask implements Runnable {
    final RegistrationManager manager;
    final String password;

    ChangePasswordTask(RegistrationManager registrationManager, String password1) {
        manager = registrationManager;
        password = password1;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            ApiClient2.changePassword(manager.context, password);
            // Reached only when changePassword returns without throwing, so a failed change leaves
            // the manager's codeConfirmed flag as it was.
            manager.codeConfirmed = false;
            EventBus.getDefault().post(new UserEvent());
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (NetworkException networkexception) {
            EventBus.getDefault().post(networkexception);
        } catch (RestErrorException restexception) {
            // Posts the carried REST error rather than the exception; only the IOException branch
            // below also logs.
            EventBus.getDefault().post(restexception.getRestError());
        } catch (IOException ioexception) {
            EventBus.getDefault().post(ioexception);
            Log.e(RegistrationManager.TAG, "Can't change password", ioexception);
        }
    }
}
