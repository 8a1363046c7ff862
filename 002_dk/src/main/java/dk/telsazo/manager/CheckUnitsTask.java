/*
 * Requests availability for a list of door units and posts the result as a UnitListEvent;
 * RegistrationManager.checkAvailableUnits builds it with the manager and the device list.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.registration.UnitListEvent;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.Unit;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

import unnamed.ApiClient2;

class CheckUnitsTask implements Runnable {
    final RegistrationManager manager;
    final List units;

    CheckUnitsTask(RegistrationManager registrationManager, List list) {
        manager = registrationManager;
        units = list;
    }

    @Override
    public void run() {
        try {
            List list = units;
            // Caps the request at the first 20 entries: a list of 35 sends indices 0 to 19.
            // subList is a view backed by the caller's list, not a copy.
            if (list.size() > 20) {
                list = list.subList(0, 20);
            }
            List<Unit> list1 = ApiClient2.checkUnits(manager.context, list);
            EventBus.getDefault().post(new UnitListEvent(list1));
        } catch (RestErrorException restexception) {
            EventBus.getDefault().post(restexception.getRestError());
        } catch (IOException exception) {
            EventBus.getDefault().post(exception);
            Log.e(RegistrationManager.TAG, "Can't check available door units", exception);
        }
    }

}
