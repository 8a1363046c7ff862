/*
 * Provides two ways to run work. One is a main-thread Handler for posting runnables. The other is
 * a single-thread background executor whose threads come from a factory built with this instance.
 * workerThread is volatile, so a value written on one thread is seen by readers on other threads.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Manages global threads. Offers main and background thread executors.
 */
public class AppExecutors implements ThreadExecutor {
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private final Executor mainExecutor = new MainThreadExecutor(this);

  private final ExecutorService backgroundExecutor;

  private final ThreadFactory threadFactory = new WorkerThreadFactory(this);

  volatile Thread workerThread;

  public AppExecutors() {
    // A single-thread executor runs submitted tasks one at a time, in the order they were
    // submitted.
    backgroundExecutor =
        Executors.newSingleThreadExecutor(threadFactory);
  }

  public void executeOnBackground(Runnable command) {
    backgroundExecutor.execute(command);
  }

  public void postToMain(Runnable runnable) {
    mainHandler.post(runnable);
  }

  public Executor getMainExecutor() {
    return mainExecutor;
  }

  public Executor getBackgroundExecutor() {
    return backgroundExecutor;
  }

  public Thread getWorkerThread() {
    return workerThread;
  }
}
