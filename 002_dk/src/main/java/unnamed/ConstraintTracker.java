/*
 * Holds a value of type T and pushes each change to registered callbacks, while subclasses compute
 * it and start or stop watching its source. The first listener added triggers computeState and
 * onStartTracking, and removing the last one triggers onStopTracking. A single lock guards the
 * listeners and the state.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker<T> {

    private static final String TAG = androidx.work.Logger.tagWithPrefix("ConstraintTracker");

    protected final Context context;

    private final Object lock = new Object();

    private final Set<TypedCallback<T>> listeners = new LinkedHashSet<TypedCallback<T>>();
    private T state;

    ConstraintTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(TypedCallback<T> listener) {

        synchronized (lock) {

            if (this.listeners.add(listener)) {

                if (this.listeners.size() == 1) {

                    this.state = computeState();
                    androidx.work.Logger.get().debug(TAG, String.format("%s: initial state = %s", new Object[]{getClass().getSimpleName(), this.state}));

                    onStartTracking();
                }

                // Each newly added listener gets the current state at once; adding a listener that
                // is already registered does nothing.
                listener.setValue(this.state);
            }
        }
    }

    public void removeListener(TypedCallback<T> listener) {

        synchronized (lock) {

            if (this.listeners.remove(listener) && this.listeners.isEmpty()) {

                onStopTracking();
            }
        }
    }

    public void setState(T state) {

        synchronized (lock) {

            // The same reference or an equal value skips notification. A null state that follows a
            // non-null one still notifies.
            if (this.state == state) {
                return;
            }

            if ((this.state != null) && (this.state.equals(state))) {
                return;
            }

            this.state = state;
            // Listeners are iterated over a copy, so a callback may add or remove listeners while
            // the loop runs.
            List<TypedCallback<T>> tempListeners = new ArrayList<TypedCallback<T>>(this.listeners);

            for (final TypedCallback<T> tempListener : tempListeners) {

                tempListener.setValue(this.state);
            }
        }
    }

    public abstract T computeState();

    public abstract void onStartTracking();

    public abstract void onStopTracking();

}
