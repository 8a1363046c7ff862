/*
 * Serializes library work with one reentrant lock and keeps, for each thread inside it, a list of
 * pending runnables. A caller runs enter, which takes the lock and stores a fresh ThreadContext,
 * then trackRunnable as needed, then exit, which drops the context and releases the lock. Two
 * timers each run their tasks on their own thread.
 */
package dk.telsazo.lib;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SyncManager implements SyncManagerBridge {
    private Lock lock = new ReentrantLock();
    private Map<Thread,ThreadContext> contexts = new HashMap<>();

    private Timer backgroundTimer = new Timer("backgroundTimer");
    private Timer callbackTimer;

    @Inject
    SyncManager() {
        callbackTimer = new Timer("callbackTimer");
    }

    @Override
    public Object enter() {
        lock();
        ThreadContext context = new ThreadContext();
        // A nested enter on the same thread replaces the earlier context. The first exit then
        // removes the entry while the lock is still held once.
        contexts.put(Thread.currentThread(), context);
        return context;
    }

    @Override
    public void cancel(Object context) {
        ThreadContext threadContext = (ThreadContext)context;
        lock();
        try {
            while(!threadContext.pending.isEmpty()) {
                // Runs the runnables in insertion order, and each is removed before it runs. If
                // one throws, the loop stops, the rest stay queued, and finally releases the lock.
                threadContext.pending.remove(0).run();
            }
        } finally {
            unlock();
        }
    }

    @Override
    public void exit() {
        assertSynced();
        contexts.remove(Thread.currentThread());
        unlock();
    }

    @Override
    public void lock() {
        lock.lock();
    }

    @Override
    public void unlock() {
        lock.unlock();
    }

    /**
     * Must run between enter and exit on the same thread, because the pending list comes from that
     * thread's context.
     */
    public final TaskHandle trackRunnable(final Runnable runnable) {
        assertSynced();
        final ThreadContext context = contexts.get(Thread.currentThread());
        final Runnable proxy = Runnable.class.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Runnable.class}, new LockedCallHandler(this, runnable)));
        context.pending.add(proxy);
        return new PendingRunnableHandle(this, context, proxy);
    }

    /**
     * The delay is in milliseconds on backgroundTimer.
     */
    public final TimerTask scheduleDelayed(final Runnable runnable, long time) {
        TimerTask task = new LockedTimerTask(this, runnable);
        backgroundTimer.schedule(task, time);
        return task;
    }

    public final TimerTask scheduleCallback(final Runnable runnable) {
        TimerTask task = new RunnableTimerTask(this, runnable);
        callbackTimer.schedule(task, 0);
        return task;
    }

    final void assertSynced() {
        // tryLock succeeds if this thread already holds the reentrant lock or if the lock is free,
        // so this throws only while another thread holds it.
        if(lock.tryLock()) {
            lock.unlock();
        } else {
            throw new IllegalStateException("Not synced");
        }
    }

    public static class ThreadContext {
        List<Runnable> pending;

        public ThreadContext() {
            pending = new ArrayList<>();
        }
    }
}
