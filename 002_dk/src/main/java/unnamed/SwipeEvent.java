package unnamed;

/**
 * Turns swiping between the main pages on or off, for example while the dial is dragged.
 */
public class SwipeEvent {
    public final boolean enabled;

    public SwipeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
