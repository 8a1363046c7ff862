/*
 * Interpolates linearly between two Numbers as floats and returns a Float; for example, start 10,
 * end 20 and fraction 0.25 give 12.5.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class NumberEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object start, Object end) {
        float startFloat = ((Number) start).floatValue();
        return startFloat + fraction * (((Number) end).floatValue() - startFloat);
    }
}
