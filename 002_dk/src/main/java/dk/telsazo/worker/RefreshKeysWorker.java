/*
 * Background job that reloads the logged-in user's keys and reports the outcome as a key status.
 * doWork turns the boolean from refreshKeys into success or failure, so every early exit and
 * caught error fails the work. With no user logged in nothing happens; otherwise the next refresh
 * is reset, the network check and tryBeginReceiving must pass, then units are reloaded, their
 * count logged, the next refresh scheduled and RECEIVED posted.
 */
package dk.telsazo.worker;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.keys.KeysStatusEvent.KeysStatus;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.manager.KeysManager;
import dk.telsazo.manager.ServerLogger;
import dk.telsazo.manager.UserManager;

import unnamed.ApiClient2;

public class RefreshKeysWorker extends Worker {
    private static final String LOG_TAG = RefreshKeysWorker.class.getSimpleName();

    public RefreshKeysWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        return refreshKeys() ? ListenableWorker.Result.success() : ListenableWorker.Result.failure();
    }

    public boolean refreshKeys() {
        if (UserManager.getInstance().isLoggedIn()) {
            KeysManager.getInstance().resetNextRefresh();
            String logTag = LOG_TAG;

            try {

                if (!ApiClient2.isNetworkAvailable(getApplicationContext())) {
                    KeysManager.getInstance().postKeysStatus(KeysStatus.ERROR);
                    return false;
                }

                // A false result ends the refresh without posting any key status.
                if (!KeysManager.getInstance().tryBeginReceiving()) {
                    return false;
                }

                try {
                    // Cancels pending unique work named TAG_REFRESH_KEYS before the reload starts.
                    WorkManager.getInstance().cancelUniqueWork("TAG_REFRESH_KEYS");
                    KeysManager.getInstance().reloadUnits();
                    ServerLogger.getInstance().logEvent(null, 32, "Keys received: " + KeysManager.getInstance().getUnits().size(), null, null);

                    KeysManager.getInstance().scheduleNextRefresh();
                    KeysManager.getInstance().postKeysStatus(KeysStatus.RECEIVED);
                    return true;
                } catch (RestErrorException e) {
                    // REST errors also post the RestError itself on the EventBus; other exceptions
                    // only report their message as the status source.
                    KeysManager.getInstance().postKeysStatusWithSource(KeysStatus.ERROR, e.getRestError().getDisplayMessage());
                    EventBus.getDefault().post(e.getRestError());
                } catch (Exception e) {
                    KeysManager.getInstance().postKeysStatusWithSource(KeysStatus.ERROR, e.getMessage());
                }
            } finally {
                // Runs on every logged-in path, including the early network and receiving returns.
                if (ServerLogger.getInstance() != null)
                    ServerLogger.getInstance().scheduleSendDelayed(false);
            }
        }
        return false;
    }
}
