/*
 * Two naming layers over one animator. Subclasses implement only the readable abstract methods,
 * and each one-letter override from Oe calls its readable counterpart, so code typed against
 * either Oe or this class reaches the same implementation. The setters return the instance so
 * calls can be chained before start.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * The per-view property animator under readable names. Oe declares the same operations under
 * one-letter names; each of those is forwarded here.
 */
public abstract class ViewPropertyAnimatorCompat extends Oe {

    public static ViewPropertyAnimatorCompat getInstance(View view) {
        // The cast fails with ClassCastException if Oe.getInstance returns an object that is not
        // of this type.
        return (ViewPropertyAnimatorCompat) Oe.getInstance(view);
    }

    public abstract ViewPropertyAnimatorCompat setDuration(long duration);

    public abstract ViewPropertyAnimatorCompat setInterpolator(Interpolator interpolator);

    public abstract ViewPropertyAnimatorCompat setListener(Animator.AnimatorListener listener);

    public abstract void start();

    public abstract ViewPropertyAnimatorCompat alpha(float value);

    public abstract ViewPropertyAnimatorCompat rotation(float value);

    public abstract ViewPropertyAnimatorCompat rotationY(float value);

    public abstract ViewPropertyAnimatorCompat scaleX(float value);

    public abstract ViewPropertyAnimatorCompat scaleY(float value);

    public abstract ViewPropertyAnimatorCompat translationX(float value);

    public abstract ViewPropertyAnimatorCompat translationY(float value);

    @Override
    public void a() {
        start();
    }

    @Override
    public Oe a(Animator.AnimatorListener listener) {
        return setListener(listener);
    }

    @Override
    public Oe a(Interpolator interpolator) {
        return setInterpolator(interpolator);
    }

    @Override
    public Oe a(long duration) {
        return setDuration(duration);
    }

    /**
     * The overloads of a differ only by parameter type: long duration, float alpha, Interpolator
     * and listener. a(5) with an int literal binds to the long form, because long is more specific
     * than float.
     */
    @Override
    public Oe a(float value) {
        return alpha(value);
    }

    @Override
    public Oe b(float value) {
        return rotation(value);
    }

    @Override
    public Oe c(float value) {
        return scaleX(value);
    }

    @Override
    public Oe d(float value) {
        return scaleY(value);
    }

    @Override
    public Oe e(float value) {
        return translationX(value);
    }

    @Override
    public Oe f(float value) {
        return translationY(value);
    }

    @Override
    public Oe g(float value) {
        // The letters follow no property order: b is rotation and g is rotationY.
        return rotationY(value);
    }
}
