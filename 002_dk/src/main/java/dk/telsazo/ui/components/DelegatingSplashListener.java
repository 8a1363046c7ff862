/*
 * Marks the splash view busy while an animation runs. The busy flag is set before a start is
 * forwarded and cleared before an end is forwarded, so the delegate already sees the new state
 * when its own callback runs. Cancel and repeat are only forwarded and leave the flag alone.
 */
package dk.telsazo.ui.components;

import android.animation.Animator;

/**
 * Wrapper for another animation listener. Forwards every callback to it, if set,
 * and toggles the busy flag of the splash view.
 */
class DelegatingSplashListener implements Animator.AnimatorListener {

    final SplashScreenView splashView;
    /**
     * May be null; every callback checks it before forwarding.
     */
    final Animator.AnimatorListener delegate;

    DelegatingSplashListener(SplashScreenView splash, Animator.AnimatorListener addHandlerListener) {
        splashView = splash;
        delegate = addHandlerListener;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if(delegate != null) {
            delegate.onAnimationCancel(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        if(delegate != null) {
            delegate.onAnimationRepeat(animator);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Locks on the splash view itself, so the flag change is serialized with any other code
        // that synchronizes on the same view.
        synchronized (splashView) {
            splashView.setBusy(true);
        }
        if(delegate != null) {
            delegate.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        synchronized (splashView) {
            splashView.setBusy(false);
        }

        if(delegate != null) {
            delegate.onAnimationEnd(animation);
        }
    }
}
