package unnamed;

import android.arch.lifecycle.Observer;

/**
 * An entity that can have observers attached to it.
 */
public interface Subscribable<T> {

    /**
     * Attaches one observer. Handling of duplicates or null is left to implementers.
     */
    void addObserver(Observer<T> observer);

}
