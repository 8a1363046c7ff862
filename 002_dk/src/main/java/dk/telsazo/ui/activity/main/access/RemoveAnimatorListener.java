package dk.telsazo.ui.activity.main.access;

import android.animation.Animator;

/**
 * Removes the chip view only when the fade-out ends, so it stays visible while fading. The other
 * callbacks do nothing.
 */
class RemoveAnimatorListener implements Animator.AnimatorListener {
    final ChipRemoveClickListener outer;

    RemoveAnimatorListener(ChipRemoveClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.outer.chipContainer.removeView(outer.chip);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
