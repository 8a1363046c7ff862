package unnamed;

/**
 * Posted when a login (credentials, stored token or two-step code) has set the session up.
 */
public class LoginCompletedEvent {
}
