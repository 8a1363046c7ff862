package unnamed;

/**
 * A screen whose input is sent with apply(); true when it was taken.
 */
public interface ApplyListener extends ChangeListener {
}
