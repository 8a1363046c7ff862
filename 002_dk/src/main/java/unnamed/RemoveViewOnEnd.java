/*
 * Animator listener that removes the view from its container when the animation ends; start,
 * cancel and repeat do nothing, and the activity argument is not stored.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

class RemoveViewOnEnd implements Animator.AnimatorListener{
    final ViewGroup container;
    final View view;

    RemoveViewOnEnd(BaseActivity activity, ViewGroup container, View view) {
        this.container = container;
        this.view = view;
    }

    /**
     * Android's Animator calls onAnimationEnd after a cancel too, so a cancelled animation still
     * removes the view.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        container.removeView(view);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
