package dk.telsazo.ui.components;

import android.animation.Animator;

class AnimationStopListener implements Animator.AnimatorListener {
        final AnimationView view;

        AnimationStopListener(AnimationView view) {
            this.view = view;
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        /**
         * State becomes NONE before resetViews runs, and touch is enabled only after the reset has
         * finished.
         */
        @Override
        public void onAnimationEnd(Animator animator) {
            view.state = AnimationView.State.NONE;
            view.resetViews();
            view.touchEnabled = true;
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
