package dk.telsazo.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LogDatabase;
import unnamed.LogRecord;

/** The door-log store: encrypted rows per user, read back in batches and deleted once sent. */
@RunWith(RobolectricTestRunner.class)
public class LogStoreTest {

    @Test
    public void writesEncryptedReadsPerUserAndDeletes() {
        Context context = RuntimeEnvironment.getApplication();
        LogDatabase store = LogDatabase.getInstance(context);
        store.insert(new LogRecord(7L, "{\"message\":\"Door found\"}"));
        store.insert(new LogRecord(7L, "{\"message\":\"Door opened\"}"));
        store.insert(new LogRecord(8L, "{\"message\":\"other user\"}"));

        Cursor raw = store.getReadableDatabase().rawQuery("SELECT KEY_LOG FROM logs", null);
        raw.moveToFirst();
        assertFalse(raw.getString(0).contains("Door"));
        raw.close();

        List<LogRecord> first = store.getLogs(7L, 1);
        assertEquals(1, first.size());
        assertEquals("{\"message\":\"Door found\"}", first.get(0).getLogText());

        List<Long> sent = new ArrayList<>();
        sent.add(first.get(0).getId());
        store.deleteLogs(sent);
        List<LogRecord> rest = store.getLogs(7L, 20);
        assertEquals(1, rest.size());
        assertEquals("{\"message\":\"Door opened\"}", rest.get(0).getLogText());
        assertEquals(1, store.getLogs(8L, 20).size());
    }
}
