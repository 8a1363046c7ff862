/*
 * Confirms an activation code with the API on a background thread, keeps the returned user on the
 * manager and marks the code as confirmed; RegistrationManager.confirmCode starts it. A
 * ToggleEvent(true) precedes the call, and a ScanEvent and a PlaceholderAction follow success.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;

import java.io.IOException;

import unnamed.ApiClient2;

class ConfirmCodeTask implements Runnable {
    final RegistrationManager manager;
    final String code;

    ConfirmCodeTask(RegistrationManager registrationManager, String code1) {
        manager = registrationManager;
        code = code1;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            manager.user = ApiClient2.confirmCode(manager.context, code);
            // getInstance returns the same object as manager, since RegistrationManager is only
            // constructed there; the flag is set only after confirmCode has returned a user.
            RegistrationManager.getInstance(manager.context).setCodeConfirmed(true);
            EventBus.getDefault().post(new ScanEvent());
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (NetworkException networkexception) {
            EventBus.getDefault().post(networkexception);
        } catch (RestErrorException restexception) {
            EventBus.getDefault().post(restexception.getRestError());
        } catch (IOException ioexception) {
            Log.e(RegistrationManager.TAG, "Can't confirm activation code", ioexception);
            EventBus.getDefault().post(ioexception);
        }
    }
}
