package unnamed;

/**
 * The background service has been started.
 */
public class ServiceStartEvent {
}
