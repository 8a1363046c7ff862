/*
 * Base animator listener with empty cancel and repeat callbacks, so subclasses only have to
 * implement onAnimationStart and onAnimationEnd.
 */
package unnamed;

import android.animation.Animator;

public abstract class AbstractSimpleListener implements Animator.AnimatorListener {
    public void onAnimationCancel(Animator paramAnimator) {
    }

    public void onAnimationRepeat(Animator paramAnimator) {
    }
}
