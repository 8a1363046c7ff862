package unnamed;

/**
 * Marker interface with no methods, typed by T.
 */
public interface TypedCallback<T> {
}
