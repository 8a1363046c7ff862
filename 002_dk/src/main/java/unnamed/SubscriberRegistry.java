/*
 * Registers a listener for a type; the listener may accept T or any supertype of T.
 */
package unnamed;

public interface SubscriberRegistry {
    <T> void register(Class<T> type, final Subscribable<? super T> listener);
}
