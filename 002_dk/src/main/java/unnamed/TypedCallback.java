package unnamed;

/**
 * Receives each new value of a tracked state, typed by T.
 */
public interface TypedCallback<T> {

    void setValue(T value);
}
