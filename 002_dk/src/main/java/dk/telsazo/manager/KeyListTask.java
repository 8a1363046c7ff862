/*
 * Fetches the user's private keys on a background thread and posts them in a KeyListWrapper on the
 * default EventBus. A network failure is posted as is, a REST failure as its error object, and any
 * other I/O failure is logged and then posted.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.Key2;

import java.io.IOException;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.KeyListWrapper;

class KeyListTask implements Runnable {
    final AccessManager manager;

    KeyListTask(AccessManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            List<Key2> keys = ApiClient2.getPrivateKeys(manager.context);
            EventBus.getDefault().post(new KeyListWrapper(keys));
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e) {
            // Listeners receive the server's error object instead of the exception.
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            Log.e(AccessManager.LOG_TAG, "Can't get keys", e);
            EventBus.getDefault().post(e);
        }
    }
}
