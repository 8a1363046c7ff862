/*
 * Loads the user's addresses on a background thread and posts them wrapped in an
 * AddressListWrapper on the default EventBus. Failures are posted in the same three shapes as the
 * other list tasks: the network exception, the REST error object, or the logged IOException.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.Address;

import java.io.IOException;
import java.util.List;

import unnamed.AddressListWrapper;
import unnamed.ApiClient2;

class AddressListTask implements Runnable {
    final AccessManager manager;

    AddressListTask(AccessManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            List<Address> list = ApiClient2.getAddresses(manager.context);
            EventBus.getDefault().post(new AddressListWrapper(list));
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e) {
            // The REST error is unwrapped so listeners receive the server's error object.
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            Log.e(AccessManager.LOG_TAG, "Can't get addresses", e);
            EventBus.getDefault().post(e);
        }
    }
}
