package dk.telsazo.svc;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/** WorkManager as the app's manifest provider starts it in a new process, once per test. */
final class Work {
    private Work() {
    }

    static void start() throws Exception {
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "dk.telsazo.workmanager-init");
    }
}
