/*
 * Asks the API to send a confirmation code on a background thread; RegistrationManager.requestCode
 * starts it. It posts a ToggleEvent(true) before the request and a ValueEvent plus a
 * PlaceholderAction once it succeeds.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.event.registration.ValueEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;

import java.io.IOException;

import unnamed.ApiClient2;

class RequestCodeTask implements Runnable {
    final RegistrationManager manager;

    RequestCodeTask(RegistrationManager registrationManager) {
        manager = registrationManager;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            // If this throws, neither success event is posted; the REST branch posts the carried
            // error and only the IOException branch logs.
            ApiClient2.requestConfirmation(manager.context);
            EventBus.getDefault().post(new ValueEvent());
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (NetworkException networkexception) {
            EventBus.getDefault().post(networkexception);
        } catch (RestErrorException restexception) {
            EventBus.getDefault().post(restexception.getRestError());
        } catch (IOException ioexception) {
            EventBus.getDefault().post(ioexception);
            Log.e(RegistrationManager.TAG, "Can't request a code", ioexception);
        }
    }
}
