package unnamed;

/**
 * An ApplyListener under the name the password and profile pages use.
 */
public interface Submittable extends ApplyListener {
}
