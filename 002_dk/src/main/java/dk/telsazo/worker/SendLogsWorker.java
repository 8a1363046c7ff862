/*
 * Uploads locally stored log records for one user in batches and keeps the next send scheduled.
 * The constructor reads the session token, user id and clear-after-send flag from the work input
 * data. doWork sends with status SIGNING_OUT when the flag is set and ACTIVE otherwise, records
 * the send time unless sending throws, and in every case schedules the next send while logging is
 * enabled. sendLogs reads up to 20 records at a time, deletes records that parse to empty entries,
 * uploads the rest and deletes them by id, repeating until a read returns no records.
 */
package dk.telsazo.worker;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.LogsSentEvent;
import dk.telsazo.event.generic.LogsSentEvent.AppStatus;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.manager.ServerLogger;
import dk.telsazo.manager.UserManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.LogDatabase;
import unnamed.LogRecord;

public class SendLogsWorker extends Worker {

    private static final String LOG_TAG = SendLogsWorker.class.getSimpleName();
    /**
     * Elapsed-realtime milliseconds of the last run whose sendLogs returned without throwing, even
     * with false; 0 until then.
     */
    public static long lastSendTime = 0;

    private String sessionToken;
    private boolean clearAfterSend;
    private Long userId;

    private Gson gson;
    private static final Object sendLock = new Object();
    /**
     * Volatile so a change from another thread is seen here; while false, doWork stops scheduling
     * further sends.
     */
    public static volatile boolean loggingEnabled = true;

    public SendLogsWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);

        sessionToken = getInputData().getString("KEY_SESSION_TOKEN");
        clearAfterSend = getInputData().getBoolean("KEY_CLEAR_AFTER_SEND", false);
        // Defaults to 0 when the input data has no user id.
        userId = getInputData().getLong("KEY_USER_ID", 0L);
        gson = new Gson();
    }

    /**
     * Parses the record's JSON text into a LogEntry, falling back to a new entry when Gson yields
     * null, and stores the record's database id as received time so the entry can later be deleted
     * by that id.
     */
    public LogEntry toLogModel(LogRecord entry) {
        String data = entry.getLogText();
        LogEntry retVal = gson.fromJson(data, LogEntry.class);
        if (retVal == null) {
            retVal = new LogEntry();
        }
        retVal.setReceivedTime(entry.getId());

        return retVal;
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            if (userId == null) {
                String logTag = LOG_TAG;
                return ListenableWorker.Result.failure();
            } else {
                try {
                    sendLogs(sessionToken, userId, clearAfterSend ? AppStatus.SIGNING_OUT : AppStatus.ACTIVE);
                    lastSendTime = SystemClock.elapsedRealtime();
                    return ListenableWorker.Result.success();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Sending logs failed", e);
                    return ListenableWorker.Result.failure();
                } finally {
                    // With clearAfterSend the token is dropped after the attempt, whether it
                    // succeeded or failed.
                    if (clearAfterSend)
                        sessionToken = null;
                }
            }
        } finally {
            synchronized (sendLock) {
                if (loggingEnabled) {
                    // The next send follows the configured dump-log time, or 3 * 60 * 1000 =
                    // 180000 ms when config or value is missing; being in finally, failures
                    // reschedule too.
                    ServerLogger.scheduleSendAfter(MobileConfig.getInstance() == null || MobileConfig.getInstance().getAeDumpLogtime() == null ? 3 * 60 * 1000 : MobileConfig.getInstance().getAeDumpLogtime());
                }
            }
        }
    }


    private boolean sendLogs(String sessionTokenToUse, long userIdToUse, AppStatus appStatus) {
        ServerLogger.clearScheduled();
        String logTag = LOG_TAG;
        String.format("Start sending logs. sessionTokenToUse = %s", sessionTokenToUse);
        // Without a token nothing is read or sent and no LogsSentEvent is posted.
        if (TextUtils.isEmpty(sessionTokenToUse)) {
            return false;
        }

        List<LogEntry> logs = new ArrayList<>();
        List<Long> toDelete = new ArrayList<>();
        List<LogRecord> entries = LogDatabase.getInstance(getApplicationContext()).getLogs(userIdToUse, 20);
        boolean hasMoreLogs = true;

        while (hasMoreLogs) {
            logs.clear();
            toDelete.clear();
            for (LogRecord dbEntry : entries) {
                LogEntry entry = toLogModel(dbEntry);
                // Empty entries are not uploaded but deleted at once, so they do not return in the
                // next batch.
                if (entry.isEmpty()) {
                    toDelete.add(dbEntry.getId());
                } else {
                    logs.add(entry);
                }
            }
            LogDatabase.getInstance(getApplicationContext()).deleteLogs(toDelete);

            try {
                // If every record in a batch was empty, this still sends an empty list.
                ApiClient2.sendLogs(getApplicationContext(), logs, sessionTokenToUse);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Can't send logs", e);
                return false;
            } catch (RestErrorException e) {
                String logTag1 = LOG_TAG;
                String.format("sendLogs answer: %s", e.getMessage());
                if (UserManager.getInstance().isLoggedIn()) {
                    // Only while a user is logged in, error codes at enum ordinals 5, 6 and 15 are
                    // forwarded as RestError events; other codes are merely formatted, and the run
                    // ends with false either way.
                    switch (e.getRestError().getErrorCode().ordinal()) {
                        case 5:
                        case 6:
                        case 15:
                            EventBus.getDefault().post(e.getRestError());
                            break;
                        default:
                            String logTag2 = LOG_TAG;
                            String.format("%s received, no actions needed", e.getRestError().getErrorCode());
                            break;
                    }
                }
                return false;
            }

            String logTag3 = LOG_TAG;
            String.format("Logs were sent: %d", logs.size());
            toDelete.clear();
            for (LogEntry entry : logs) {
                // The received time holds the database id set in toLogModel, so this deletes
                // exactly the uploaded records.
                toDelete.add(entry.getReceivedTime());
            }
            LogDatabase.getInstance(getApplicationContext()).deleteLogs(toDelete);
            // The loop ends only when a fresh read returns no records, so records added during the
            // run are sent in the same run.
            entries = LogDatabase.getInstance(getApplicationContext()).getLogs(userIdToUse, 20);

            if (entries.size() == 0) hasMoreLogs = false;
        }

        // Posted only after every batch was sent, with the status taken from clearAfterSend and the
        // session token the logs went out with.
        EventBus.getDefault().post(new LogsSentEvent(appStatus, sessionTokenToUse));
        return true;
    }
}
