/*
 * Base for an action applied to an ActionTarget, holding minimum and maximum values fixed at
 * construction.
 */
package unnamed;

public abstract class RangedAction {

    public final int minValue;
    public final int maxValue;

    public RangedAction(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;

    }

    public abstract void apply(ActionTarget value);


}
