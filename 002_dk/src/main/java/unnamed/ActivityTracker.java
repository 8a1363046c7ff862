/*
 * Holds an activity in a weak reference, so the tracker alone never keeps it alive. The
 * constructor registers a lifecycle listener on the application and hands that listener this
 * tracker.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public final class ActivityTracker {
    WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ActivityTracker(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void clearCurrentActivity() {
        currentActivity.clear();
    }

    public void waitFor(int ms) {
        synchronized (this) {
            try {
                // A timeout of 0 waits until notified. An interrupt ends the wait early and is
                // swallowed.
                wait(ms);
            } catch (InterruptedException ignored) {}
        }
    }
}
