/*
 * Registers a new customer on a background thread from the given user and that user's new
 * password, keeping the returned Customer on the manager;
 * RegistrationManager.createCustomerProfile starts it. Success posts a ScanEvent and a
 * PlaceholderAction, after a ToggleEvent(true) sent before the call.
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

import java.io.IOException;

import unnamed.ApiClient2;

class CreateProfileTask implements Runnable {
    final RegistrationManager manager;
    final User user;

    CreateProfileTask(RegistrationManager registrationManager, User user1) {
        manager = registrationManager;
        user = user1;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            manager.customer =
                    ApiClient2.registerCustomer(manager.context, user, user.getNewPassword());
            EventBus.getDefault().post(new ScanEvent());
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (NetworkException networkexception) {
            EventBus.getDefault().post(networkexception);
        } catch (RestErrorException restexception) {
            EventBus.getDefault().post(restexception.getRestError());
        } catch (IOException ioexception) {
            EventBus.getDefault().post(ioexception);
            Log.e(RegistrationManager.TAG, "Can't create customer profile", ioexception);
        }
    }

}
