/*
 * Keeps one static instance and a static lock that guards scheduledAt. Entries are stored as Gson
 * JSON tagged with the signed-in user's ID. Every send request goes through enqueueWork, which
 * coalesces requests into a single unique WorkManager job whose input carries the user ID, the
 * session token and a clear-after-send flag. create must run before getInstance, which returns
 * null until then.
 */
package dk.telsazo.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.work.ExistingWorkPolicy;

import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.User;
import dk.telsazo.worker.SendLogsWorker;

import java.util.concurrent.TimeUnit;

import unnamed.ApiClient2;
import unnamed.LogRecord;
import unnamed.LogDatabase;
import unnamed.ServerClock;

/**
 * Receives connectivity broadcasts and starts or stops log sending to match. Log entries are
 * stored in LogDatabase and sent later by SendLogsWorker through WorkManager.
 */
public class ServerLogger extends BroadcastReceiver {

    private static final String TAG = "ServerLogger";

    /**
     * Assigned only by create, which replaces any earlier instance without checks.
     */
    private static ServerLogger instance;
    /**
     * Guards scheduledAt. enqueueWork releases it before building and enqueueing the request.
     */
    private static final Object lock = new Object();

    private final Context context;

    // Elapsed-realtime at which the next send is scheduled, or null if none is pending
    private static Long scheduledAt = null;

    /**
     * Read and written only through the accessors, apart from stopSendingLogs resetting it to 0.
     */
    private int state = 0;

    private com.google.gson.Gson gson;

    private ServerLogger(Context context) {
        this.context = context;
        gson = new com.google.gson.Gson();

        // The preference defaults to true, so the first construction logs once and then stores
        // false. If no user is signed in at that moment, addLog drops the entry, but the flag is
        // still cleared.
        boolean freshInstalls = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("FRASH_INSTALLATION", true);
        if(freshInstalls) {
            addLog(new LogEntry(ServerClock.serverTimeMillis(), "", 32, "Fresh installation detected", null, null));

            // commit writes synchronously, so the flag is on disk before the constructor returns.
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("FRASH_INSTALLATION", false).commit();
        }
    }

    public static ServerLogger create(Context context) {
        instance = new ServerLogger(context);
        return instance;
    }

    public static ServerLogger getInstance() {
        return instance;
    }

    public static void clearScheduled() {
        synchronized (lock) {
            scheduledAt = null;
        }
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return filter;
    }

    public void sendLogs() {
        if(User.getCurrent() == null) {
            return;
        }
        // The token is read before setToken(null) clears it, so the queued job still carries it.
        String sessionToken = ApiClient2.getToken();
        Long userId = User.getCurrent().getUserId();
        ApiClient2.setToken(null);
        // true skips coalescing and the tag, and sets KEY_CLEAR_AFTER_SEND for the worker.
        enqueueWork(0, userId, sessionToken, true);
    }

    public void startSendingLogs() {
        synchronized (lock) {
            if(User.getCurrent() == null) {
                return;
            }
            SendLogsWorker.loggingEnabled = true;
            // Requests a send in 5000 ms. It is skipped if one is already due within that window.
            scheduleSendAfter(5000);
        }
    }
    public void stopSendingLogs() {
        synchronized (lock) {
            SendLogsWorker.loggingEnabled = false;
            androidx.work.WorkManager.getInstance().cancelAllWorkByTag("TAG_SEND_LOGS");
            // Clearing scheduledAt lets the next request enqueue again, whatever its delay.
            scheduledAt = null;
            state = 0;
        }
    }
    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Each connectivity broadcast decides again: with a network, sending starts; without
            // one, tagged work is cancelled and the schedule is cleared.
            if (ApiClient2.isNetworkAvailable(ctx)) {
                startSendingLogs();
            } else {
                stopSendingLogs();
            }
        }
    }

    public void addLog(LogEntry entry) {
        if(User.getCurrent() == null) {
            return;
        }
        long userId = User.getCurrent().getUserId();

        LogRecord rec = new LogRecord(userId, gson.toJson(entry));
        LogDatabase.getInstance(context).insert(rec);
        if (MobileConfig.getInstance().isSendLogsImmediately()) {
            // lastSendTime is subtracted from elapsedRealtime, so it must come from the same
            // clock. Example: a last send 12000 ms ago gives delay 0, and one 3000 ms ago gives
            // 2000.
            long elapsedSinceSend = SystemClock.elapsedRealtime() - SendLogsWorker.lastSendTime;
            if (elapsedSinceSend > 10000L) {
                scheduleSendAfter(0);
            } else {
                scheduleSendAfter(2000);
            }
        }
    }


    public void logEvent(String address, int type, String message, String token, byte[] payload) {
        LogEntry entry = new LogEntry(ServerClock.serverTimeMillis(), address, type, message, token, payload);
        addLog(entry);
    }

    public void scheduleSendDelayed(boolean priority) {
        // A priority request sends at once; any other request waits 10000 ms.
        scheduleSendAfter(priority ? 0 : 10000L);
    }

    public static void scheduleSendAfter(long delay) {
        // Requires a signed-in user, because User.getCurrent() is dereferenced without a check
        // here.
        enqueueWork(delay, User.getCurrent().getUserId(), ApiClient2.getToken(), false);
    }

    /**
     * Requests are coalesced. Apart from the sign-out send, if a send is already due no later than
     * now plus delay, nothing is enqueued. Example: one is due at T+2000 and a request at T asks
     * for 5000, so it is skipped.
     * A request at T asking for 0 moves it to T.
     */
    private static void enqueueWork(long delay, Long userId, String sessionToken, boolean isDisconnect) {
        synchronized (lock) {
            // A send is already scheduled at or before the requested time
            if (!isDisconnect && scheduledAt != null && scheduledAt <= SystemClock.elapsedRealtime() + delay) {
                return;
            }
            // Example: with a send due at T+2000, a sign-out request at T with delay 0 resets
            // scheduledAt to T.
            scheduledAt = SystemClock.elapsedRealtime() + delay;
        }
        androidx.work.OneTimeWorkRequest.Builder builder = new androidx.work.OneTimeWorkRequest.Builder(SendLogsWorker.class);
        androidx.work.Data.Builder data = new androidx.work.Data.Builder();
        data.putLong("KEY_USER_ID", userId.longValue());
        data.putString("KEY_SESSION_TOKEN", sessionToken);
        data.putBoolean("KEY_CLEAR_AFTER_SEND", isDisconnect);
        builder.setInputData(data.build());
        // The sign-out send carries no tag, so stopSendingLogs does not cancel it.
        if (!isDisconnect) builder.addTag("TAG_SEND_LOGS");
        // A negative delay is clamped to 0 for WorkManager, while scheduledAt keeps the raw sum.
        builder.setInitialDelay(delay < 0 ? 0 : delay, TimeUnit.MILLISECONDS);
        androidx.work.OneTimeWorkRequest request = builder.build();
        // REPLACE under one unique name means each new request replaces whatever send is still
        // pending under that name.
        androidx.work.WorkManager.getInstance().enqueueUniqueWork("TAG_SEND_LOGS", ExistingWorkPolicy.REPLACE, request);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
