package unnamed;

/**
 * The server took the new password.
 */
public class PasswordSetEvent {
}
