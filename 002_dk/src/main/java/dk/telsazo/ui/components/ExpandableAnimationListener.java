/*
 * Animation listener for ExpandableTextView: at start it applies the view's stored alpha to the
 * inner text view, and at end it clears the animation, drops the animating flag, reapplies the
 * ellipsize state and, when expanded, posts the follow-up layout step.
 */
package dk.telsazo.ui.components;

import android.os.Build;
import android.view.animation.Animation;

class ExpandableAnimationListener implements Animation.AnimationListener {
        final ExpandableTextView view;

        ExpandableAnimationListener(ExpandableTextView view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            int sdkInt = Build.VERSION.SDK_INT;
            view.textView.setAlpha(view.alpha);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.clearAnimation();
            view.animating = false;

            ExpandableTextView.applyEllipsizeState(view);

            if (view.expanded) {
                view.textView.post(new ExpandablePostLayoutRunnable(this));
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
