/*
 * Every method looks up the view through animator(). If the view is alive, it calls the same-named
 * method on view.animate(); it returns this for chaining. Nothing is stored between calls:
 * duration, interpolator, listener and targets all live in the platform animator. View.animate()
 * returns the same object for a view each time, so settings made in separate calls add up to one
 * animation.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * Runs the animations on the platform's own ViewPropertyAnimator (API 14 and up). The view is held
 * weakly; once it is collected every call does nothing.
 */
class ViewPropertyAnimatorWrapper extends ViewPropertyAnimatorCompat {

    /**
     * The only state here; a weak reference does not keep the view from being collected.
     */
    private final WeakReference<View> viewRef;

    ViewPropertyAnimatorWrapper(View view) {
        this.viewRef = new WeakReference<View>(view);
    }

    private ViewPropertyAnimator animator() {
        View view = viewRef.get();
        // Null once the view is gone; every caller checks for that, then skips the call but still
        // returns this.
        return view == null ? null : view.animate();
    }

    @Override
    public ViewPropertyAnimatorCompat setDuration(long duration) {
        ViewPropertyAnimator animator = animator();
        if (animator != null) {
            animator.setDuration(duration);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat setInterpolator(Interpolator interpolator) {
        ViewPropertyAnimator animator = animator();
        if (animator != null) {
            animator.setInterpolator(interpolator);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat setListener(Animator.AnimatorListener listener) {
        ViewPropertyAnimator animator = animator();
        if (animator != null) {
            // The platform animator keeps this listener for later animations of the same view
            // until it is replaced; passing null clears it.
            animator.setListener(listener);
        }
        return this;
    }

    @Override
    public void start() {
        ViewPropertyAnimator animator = animator();
        if (animator != null) {
            // Without start, the platform animator begins the queued changes on its own at the
            // next frame; calling start begins them now.
            animator.start();
        }
    }

    @Override
    public ViewPropertyAnimatorCompat alpha(float value) {
        ViewPropertyAnimator animator = animator();
        if (animator != null) {
            // Sets an absolute target; e.g. alpha(0.5f) on a view at 1 fades it to 0.5, not by
            // 0.5.
            animator.alpha(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat rotation(float value) {
        ViewPropertyAnimator animator = animator();
        if (animator != null) {
            animator.rotation(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat rotationY(float value) {
        ViewPropertyAnimator animator = animator();
        if (animator != null) {
            animator.rotationY(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat scaleX(float value) {
        ViewPropertyAnimator animator = animator();
        if (animator != null) {
            animator.scaleX(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat scaleY(float value) {
        ViewPropertyAnimator animator = animator();
        if (animator != null) {
            animator.scaleY(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat translationX(float value) {
        ViewPropertyAnimator animator = animator();
        if (animator != null) {
            animator.translationX(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat translationY(float value) {
        ViewPropertyAnimator animator = animator();
        if (animator != null) {
            animator.translationY(value);
        }
        return this;
    }
}
