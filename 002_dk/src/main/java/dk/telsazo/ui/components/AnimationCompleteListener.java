/*
 * Listener that reacts only to the end of the animation it is attached to, starting two further
 * animators owned by the given AnimationView; its start, cancel and repeat callbacks do nothing.
 */
package dk.telsazo.ui.components;

import android.animation.Animator;

class AnimationCompleteListener implements Animator.AnimatorListener {
        /**
         * View that owns the animators this listener starts.
         */
        final AnimationView view;

        AnimationCompleteListener(AnimationView view) {
            this.view = view;
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        /**
         * Starts the bounce before the center fade; the other callbacks here do
         * nothing.
         */
        @Override
        public void onAnimationEnd(Animator animator) {
            String tag = AnimationView.TAG;
            view.bounceAnimator.start();
            view.centerFadeAnimator.start();
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
