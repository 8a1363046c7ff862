/*
 * An empty event type with no fields, so its class alone carries meaning.
 */
package unnamed;

public class ConnectionEvent {
}
