/*
 * Acts only at animation end; start, repeat and cancel do nothing here.
 */
package dk.telsazo.ui.components;

import android.view.View;
import android.view.ViewGroup;

import android.animation.Animator;

/**
 * Removes the view it listens at from its parent; hides it instead if that fails.
 */
class SplashRemoveListener implements Animator.AnimatorListener {

    final SplashScreenView splashView;

    SplashRemoveListener(SplashScreenView splashScreenView) {
        splashView = splashScreenView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        } catch (Exception e) {
            splashView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
