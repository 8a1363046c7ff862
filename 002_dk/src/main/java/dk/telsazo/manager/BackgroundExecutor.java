/*
 * Runs submitted Runnables on a fixed pool of eight worker threads; getInstance hands out one
 * lazily created shared instance, while the public constructor lets callers build more independent
 * pools.
 */
package dk.telsazo.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    static {
        String logTag = BackgroundExecutor.class.getSimpleName();
    }

    static private BackgroundExecutor instance;

    private ExecutorService executor;

    static public BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }

        return instance;
    }

    public BackgroundExecutor() {
        executor = Executors.newFixedThreadPool(8);
    }

    public void execute(Runnable task) {
        executor.submit(task);
    }
}
