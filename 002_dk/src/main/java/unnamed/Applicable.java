package unnamed;

/**
 * An ApplyListener under the name the sign-up and menu pages use.
 */
public interface Applicable extends ApplyListener {
}
