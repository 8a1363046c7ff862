package dk.telsazo.ui.activity.main.access;

import unnamed.BaseAnimator;

/**
 * Removes the chip view only when the fade-out ends, so it stays visible while fading. The other
 * callbacks do nothing.
 */
class RemoveAnimatorListener implements BaseAnimator.AnimationListener {
    final ChipRemoveClickListener outer;

    RemoveAnimatorListener(ChipRemoveClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(BaseAnimator animation) {

    }

    @Override
    public void onAnimationEnd(BaseAnimator animation) {
        outer.outer.chipContainer.removeView(outer.chip);
    }

    @Override
    public void onAnimationCancel(BaseAnimator animation) {

    }

    @Override
    public void onAnimationRepeat(BaseAnimator animation) {

    }
}
