package dk.telsazo.ui.components;

import android.animation.Animator;

/**
 * Listener on a ce animation that restarts the AnimationView after a pause when nothing else has
 * claimed it.
 */
class AnimationFinishListener implements Animator.AnimatorListener {
    final AnimationView view;

    AnimationFinishListener(AnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.openPending = true;
        // The open is marked pending in every case, but the 3000 ms restart is scheduled only while the view's
        // state is NONE.
        if (view.state == AnimationView.State.NONE) {
            view.postDelayed(new AnimationViewInitRunnable(this), 3000);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
