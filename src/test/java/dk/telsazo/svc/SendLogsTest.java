/*
 * Checks ServerLogger's local log store and its upload path. Events logged for a unit are stored
 * encrypted in LogDatabase under the current user. Sending them, directly or through WorkManager's
 * tagged work, posts them to the server's access log and then removes them from the store.
 */
package dk.telsazo.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.ServerLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiClient2;
import unnamed.LogDatabase;

/** Door logs are stored encrypted and go from the store to the server through WorkManager's SendLogsWorker. */
@RunWith(RobolectricTestRunner.class)
public class SendLogsTest extends LoggedIn {

    @Test
    public void storedLogsReachTheServerAndLeaveTheStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServerLogger logger = ServerLogger.create(context);
        logger.logEvent("7C092B000001", 1, "Door opened", "t1", null);
        logger.logEvent("7C092B000001", 2, "Door locked", "t2", null);
        long userId = User.getCurrent().getUserId();
        // At least two, not exactly two, so any rows already stored do not fail the check.
        assertTrue(LogDatabase.getInstance(context).getLogs(userId, 20).size() >= 2);
        // Reads the stored column directly instead of going through getLogs, to see the text as it
        // sits on disk.
        Cursor raw = LogDatabase.getInstance(context).getReadableDatabase().rawQuery("SELECT KEY_LOG FROM logs", null);
        raw.moveToFirst();
        // Only the first stored row is checked; the event's plain message must not appear in it.
        assertFalse(raw.getString(0).contains("Door"));
        raw.close();

        logger.sendLogs();
        assertTrue(waitFor(() -> server.getAccessLogs().size() >= 2));
        // Rows are removed only after the upload, so waiting for an empty store follows waiting
        // for the server.
        assertTrue(waitFor(() -> LogDatabase.getInstance(context).getLogs(userId, 20).isEmpty()));
        // With both events sent in logging order, the second-to-last server entry is the first
        // event.
        assertEquals("Door opened", server.getAccessLogs().get(server.getAccessLogs().size() - 2)
                .getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void logsAreSentWhenSendingRestartsAfterConnectivityReturns() throws Exception {
        // Waits for the login's token, so the worker can authenticate once it runs.
        assertTrue(waitFor(() -> ApiClient2.getToken() != null));
        ServerLogger logger = ServerLogger.create(RuntimeEnvironment.getApplication());
        logger.logEvent("7C092B000001", 1, "Door opened", "t1", null);
        logger.startSendingLogs();
        // Stopping and starting again mimics connectivity dropping and returning; the event must
        // still be sent afterwards.
        logger.stopSendingLogs();
        logger.startSendingLogs();

        WorkManagerImpl work = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        for (WorkInfo info : work.getWorkInfosByTag("TAG_SEND_LOGS").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                // Starts each still-enqueued job with the send-logs tag directly, instead of
                // waiting for its constraints or delay to be met.
                work.startWork(info.getId().toString());
            }
        }
        assertTrue(waitFor(() -> !server.getAccessLogs().isEmpty()));
        assertEquals("Door opened", server.getAccessLogs().get(server.getAccessLogs().size() - 1)
                .getAsJsonObject().get("message").getAsString());
    }
}
