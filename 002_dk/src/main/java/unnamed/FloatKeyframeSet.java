/*
 * Maps an animation fraction to a float by linear interpolation between keyframes, or through the
 * evaluator when one is set. Two keyframes take a fast path that caches their values on first use.
 * With more than two, fractions at or below 0 and at or above 1 are extrapolated from the first or
 * last pair, and fractions in between go to the segment whose end time first exceeds them.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

import unnamed.Keyframe.FloatKeyframe;

class FloatKeyframeSet extends KeyframeSet {
    private float delta;
    /**
     * Cleared on the first two-keyframe evaluation; after that startValue, endValue and delta are
     * reused, so later changes to those two keyframes' values are not seen.
     */
    private boolean firstRun = true;
    private float startValue;
    private float endValue;

    public FloatKeyframeSet(FloatKeyframe... keyframes) {
        super(keyframes);
    }

    @Override
    public Object getValue(float fraction) {
        return this.evaluate(fraction);
    }

    public float evaluate(float fraction) {
        int i;
        FloatKeyframe prevKeyframe;
        float prevValue;
        FloatKeyframe nextKeyframe;
        Interpolator interpolator;
        float nextValue;
        float prevFraction;
        float nextFraction;
        if (this.count == 2) {
            if (this.firstRun) {
                this.firstRun = false;
                this.startValue = ((FloatKeyframe) this.keyframes.get(0)).value;
                this.endValue = ((FloatKeyframe) this.keyframes.get(1)).value;
                this.delta = this.endValue - this.startValue;
            }

            // The set's own interpolator shapes the fraction here; the keyframes' interpolators
            // are used only when there are more than two.
            interpolator = this.interpolator;
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }

            if (this.evaluator == null) {
                return this.startValue + fraction * this.delta;
            } else {
                return ((Number) this.evaluator.evaluate(fraction, this.startValue, this.endValue)).floatValue();
            }

        } else {
            if (fraction <= 0.0F) {
                prevKeyframe = (FloatKeyframe) this.keyframes.get(0);
                nextKeyframe = (FloatKeyframe) this.keyframes.get(1);
                prevValue = prevKeyframe.value;
                nextValue = nextKeyframe.value;
                prevFraction = prevKeyframe.time;
                nextFraction = nextKeyframe.time;
                interpolator = nextKeyframe.getInterpolator();
                if (interpolator != null) {
                    fraction = interpolator.getInterpolation(fraction);
                }

                // Rescales to the first segment, which yields values before the first keyframe:
                // with times 0 and 0.5, values 10 and 20, and fraction -0.25, this gives -0.5 and
                // so 10 + -0.5 * 10 = 5.
                fraction = (fraction - prevFraction) / (nextFraction - prevFraction);
                if (this.evaluator == null) {
                    return prevValue + fraction * (nextValue - prevValue);
                } else {
                    return ((Number) this.evaluator.evaluate(fraction, prevValue, nextValue)).floatValue();
                }

            } else if (fraction >= 1.0F) {
                // The last pair is extended in the same way, yielding values past the final
                // keyframe's value when the fraction exceeds that keyframe's time.
                prevKeyframe = (FloatKeyframe) this.keyframes.get(this.count - 2);
                nextKeyframe = (FloatKeyframe) this.keyframes.get(this.count - 1);
                prevValue = prevKeyframe.value;
                nextValue = nextKeyframe.value;
                prevFraction = prevKeyframe.time;
                nextFraction = nextKeyframe.time;
                interpolator = nextKeyframe.getInterpolator();
                if (interpolator != null) {
                    fraction = interpolator.getInterpolation(fraction);
                }

                fraction = (fraction - prevFraction) / (nextFraction - prevFraction);
                if (this.evaluator == null) {
                    return prevValue + fraction * (nextValue - prevValue);
                } else {
                    return ((Number) this.evaluator.evaluate(fraction, prevValue, nextValue)).floatValue();
                }

            } else {
                prevKeyframe = (FloatKeyframe) this.keyframes.get(0);

                for (i = 1; i < this.count; i++) {
                    nextKeyframe = (FloatKeyframe) this.keyframes.get(i);
                    if (fraction < nextKeyframe.time) {
                        // The next keyframe's interpolator acts on the overall fraction before it
                        // is rescaled to this segment.
                        interpolator = nextKeyframe.getInterpolator();
                        float interpolated = fraction;
                        if (interpolator != null) {
                            interpolated = interpolator.getInterpolation(fraction);
                        }

                        // With times 0, 0.5 and 1, values 0, 100 and 40, and fraction 0.75, the
                        // keyframe at 0.5 is passed first; then (0.75 - 0.5) / 0.5 = 0.5 gives 100
                        // + 0.5 * -60 = 70.
                        fraction = (interpolated - prevKeyframe.time) / (nextKeyframe.time - prevKeyframe.time);
                        prevValue = prevKeyframe.value;
                        nextValue = nextKeyframe.value;
                        if (this.evaluator == null) {
                            return prevValue + fraction * (nextValue - prevValue);
                        } else {
                            return ((Number) this.evaluator.evaluate(fraction, prevValue, nextValue)).floatValue();
                        }
                    }

                    prevKeyframe = nextKeyframe;
                }

                // Reached only when no later keyframe time exceeds the fraction, for example when
                // the last keyframe's time is below 1.
                return ((Number) this.keyframes.get(this.count - 1).getValue()).floatValue();
            }
        }
    }

    @Override
    public FloatKeyframeSet clone() {
        ArrayList<Keyframe> list = this.keyframes;
        int size = list.size();
        FloatKeyframe[] keyframes = new FloatKeyframe[size];

        for (int i = 0; i < size; i++) {
            keyframes[i] = (FloatKeyframe) list.get(i).clone();
        }

        return new FloatKeyframeSet(keyframes);
    }
}
