/*
 * Task that returns an AnimationView to state NONE through its animated setter rather than by
 * assigning the field.
 */
package dk.telsazo.ui.components;

class ResetAnimationStateRunnable implements Runnable {
        final AnimationView view;

        ResetAnimationStateRunnable(AnimationView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setStateAnimated(AnimationView.State.NONE);
        }
    }
