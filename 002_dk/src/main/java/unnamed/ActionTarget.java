package unnamed;

/**
 * What a RangedAction is applied to.
 */
public interface ActionTarget {
}
