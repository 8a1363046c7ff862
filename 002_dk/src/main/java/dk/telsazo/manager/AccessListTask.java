/*
 * Fetches the access list from the server on a background thread and reports through the default
 * EventBus. A ToggleEvent(true) is posted first, then an AccessListEvent with the list or the
 * failure. A network failure is posted as the exception itself, a REST failure as its unwrapped
 * error, and any other I/O failure is logged and then posted.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.AddressReasons;

import java.io.IOException;
import java.util.List;

import unnamed.ApiClient2;

class AccessListTask implements Runnable {
    final AccessManager manager;

    AccessListTask(AccessManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new dk.telsazo.event.generic.ToggleEvent(true));
        try {
            List<AddressReasons> accessList = ApiClient2.getAccessList(manager.context);
            EventBus.getDefault().post(new dk.telsazo.event.access.AccessListEvent(accessList));
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e) {
            // Subscribers get the server's error object, not the exception that carried it.
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            Log.e(AccessManager.LOG_TAG, "Can't get Access list", e);
            EventBus.getDefault().post(e);
        }
    }
}
