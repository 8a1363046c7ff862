/*
 * Registers the device held by RegistrationManager with the server, using the manager's customer
 * and session ID. It publishes the result as a sticky DeviceEvent carrying the device, the session
 * ID and the returned address. Errors are posted instead, and IO errors are also logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.registration.DeviceEvent;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.Address;

import java.io.IOException;

import unnamed.ApiClient2;

class RegisterDoorUnitTask implements Runnable {
    final RegistrationManager manager;

    RegisterDoorUnitTask(RegistrationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            final Address address = ApiClient2.registerUnit(manager.context, manager.device.getDevice(),
                    manager.customer, manager.sessionId);
            // postSticky keeps this event in EventBus, so a subscriber that registers later still
            // receives the latest DeviceEvent.
            EventBus.getDefault().postSticky(new DeviceEvent(manager.device.getDevice(),
                    manager.sessionId, address));
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(RegistrationManager.TAG, "Can't register a door unit", e);
        }
    }
}
