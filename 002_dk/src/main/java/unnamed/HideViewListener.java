/*
 * Animator listener that sets its target view to GONE when an animation ends; the other callbacks
 * are empty. Android also calls onAnimationEnd after a cancel, so a cancelled animation hides the
 * view as well.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

class HideViewListener implements Animator.AnimatorListener {

    final View target;


    HideViewListener(View target) {
        this.target = target;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        target.setVisibility(View.GONE);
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
