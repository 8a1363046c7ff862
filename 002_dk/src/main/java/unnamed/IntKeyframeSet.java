/*
 * Computes the int an animation reaches at fraction f from a list of int keyframes. With exactly
 * two keyframes it caches their values and uses the set's interpolator. Otherwise it finds the
 * pair of keyframes around f, applies the later keyframe's interpolator, and rescales f to that
 * interval. The value comes from the evaluator when one is set, else from linear interpolation
 * truncated to int. Fractions outside 0..1 extrapolate from the first or last pair.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

class IntKeyframeSet extends KeyframeSet {
    private int delta;
    private int endValue;
    private int startValue;
    /**
     * Set false after the first two-keyframe call. clone builds a new set, so the copy computes
     * its own cache.
     */
    private boolean needsInit = true;

    public IntKeyframeSet(Keyframe.IntKeyframe... keyframes) {
        super(keyframes);
    }

    @Override
    public Object getValue(float f) {
        return calculateValue(f);
    }

    public int calculateValue(float f) {
        int intValue;
        int intValue2;
        // The branches below read indices 0, 1 and keyframeCount - 2, so at least two keyframes
        // are expected.
        if (this.keyframeCount == 2) {
            if (this.needsInit) {
                this.needsInit = false;
                this.startValue = ((Keyframe.IntKeyframe) this.keyframes.get(0)).value;
                this.endValue = ((Keyframe.IntKeyframe) this.keyframes.get(1)).value;
                this.delta = this.endValue - this.startValue;
            }
            if (this.interpolator != null) {
                f = this.interpolator.getInterpolation(f);
            }
            if (this.evaluator == null) {
                // The cast truncates toward zero. For start 10, end 20 and f 0.25, delta is 10 and
                // 10 * 0.25 = 2.5 becomes 2, giving 12.
                return this.startValue + ((int) (((float) this.delta) * f));
            }
            return ((Number) this.evaluator.evaluate(f, Integer.valueOf(this.startValue), Integer.valueOf(this.endValue))).intValue();
        } else if (f <= 0.0f) {
            Keyframe.IntKeyframe prevKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(0);
            Keyframe.IntKeyframe nextKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(1);
            intValue = prevKeyframe.value;
            intValue2 = nextKeyframe.value;
            float prevFraction = prevKeyframe.fraction;
            float nextFraction = nextKeyframe.fraction;
            Interpolator nextInterpolator = nextKeyframe.getInterpolator();
            if (nextInterpolator != null) {
                f = nextInterpolator.getInterpolation(f);
            }
            // f is rescaled to the first interval and can go negative. With fractions 0 and 0.5,
            // values 0 and 100, and f -0.1, this gives -0.2 and a result of 0 + (int)(100 * -0.2)
            // = -20.
            f = (f - prevFraction) / (nextFraction - prevFraction);
            if (this.evaluator == null) {
                return intValue + ((int) (((float) (intValue2 - intValue)) * f));
            }
            return ((Number) this.evaluator.evaluate(f, Integer.valueOf(intValue), Integer.valueOf(intValue2))).intValue();
        } else if (f >= 1.0f) {
            Keyframe.IntKeyframe prevKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(this.keyframeCount - 2);
            Keyframe.IntKeyframe nextKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(this.keyframeCount - 1);
            intValue = prevKeyframe.value;
            intValue2 = nextKeyframe.value;
            float prevFraction = prevKeyframe.fraction;
            float nextFraction = nextKeyframe.fraction;
            Interpolator nextInterpolator = nextKeyframe.getInterpolator();
            if (nextInterpolator != null) {
                f = nextInterpolator.getInterpolation(f);
            }
            // Same extrapolation as the f <= 0 branch, using the last two keyframes so that f
            // above 1 continues past the final value.
            f = (f - prevFraction) / (nextFraction - prevFraction);
            if (this.evaluator == null) {
                return intValue + ((int) (((float) (intValue2 - intValue)) * f));
            }
            return ((Number) this.evaluator.evaluate(f, Integer.valueOf(intValue), Integer.valueOf(intValue2))).intValue();
        } else {
            Keyframe.IntKeyframe firstKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(0);
            int i = 1;
            Keyframe.IntKeyframe prevKeyframe = firstKeyframe;
            while (i < this.keyframeCount) {
                Keyframe.IntKeyframe nextKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(i);
                // Chooses the first keyframe whose fraction exceeds f. With fractions 0, 0.5 and
                // 1, values 0, 100 and 50, and f 0.75, the pair at 0.5 and 1 is chosen:
                // intervalFraction is 0.5 and the result is 100 + (int)(-50 * 0.5) = 75.
                if (f < nextKeyframe.fraction) {
                    Interpolator nextInterpolator = nextKeyframe.getInterpolator();
                    if (nextInterpolator != null) {
                        f = nextInterpolator.getInterpolation(f);
                    }
                    float intervalFraction = (f - prevKeyframe.fraction) / (nextKeyframe.fraction - prevKeyframe.fraction);
                    intValue = prevKeyframe.value;
                    intValue2 = nextKeyframe.value;
                    if (this.evaluator == null) {
                        return intValue + ((int) (((float) (intValue2 - intValue)) * intervalFraction));
                    }
                    return ((Number) this.evaluator.evaluate(intervalFraction, Integer.valueOf(intValue), Integer.valueOf(intValue2))).intValue();
                }
                i++;
                prevKeyframe = nextKeyframe;
            }
            // Reached only when no keyframe's fraction exceeds f, and it returns the last
            // keyframe's value.
            return ((Number) this.keyframes.get(this.keyframeCount - 1).getValue()).intValue();
        }
    }

    @Override
    public IntKeyframeSet clone() {
        ArrayList<Keyframe> list = this.keyframes;
        int size = list.size();
        Keyframe.IntKeyframe[] keyframeArray = new Keyframe.IntKeyframe[size];
        for (int i = 0; i < size; i++) {
            // Each keyframe is copied, so the clone and this set do not share keyframe objects.
            keyframeArray[i] = (Keyframe.IntKeyframe) list.get(i).copy();
        }
        return new IntKeyframeSet(keyframeArray);
    }
}
