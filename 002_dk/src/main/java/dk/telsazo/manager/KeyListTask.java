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
            EventBus.getDefault().b(new KeyListWrapper(keys));
        } catch (NetworkException e) {
            EventBus.getDefault().b(e);
        } catch (RestErrorException e) {
            EventBus.getDefault().b(e.getRestError());
        } catch (IOException e) {
            Log.e(AccessManager.LOG_TAG, "Can't get keys", e);
            EventBus.getDefault().b(e);
        }
    }
}
