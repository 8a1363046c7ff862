/*
 * Runs 300 ms into the success animation. It makes the content and top icon visible first, because
 * alpha alone does not show a hidden view. Then, over 200 ms together, both fade in from
 * transparent while fadeOutView fades out.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

class RevealAnimationRunnable implements Runnable
    {
        final AccessDetailsFragment fragment;

        RevealAnimationRunnable(AccessDetailsFragment fragment)
        {
            this.fragment = fragment;
        }

        public void run()
        {
            fragment.contentView.setVisibility(View.VISIBLE);
            fragment.iconTop.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(fragment.contentView, "alpha", new float[]{0.0F, 1.0F}), ObjectAnimator.ofFloat(fragment.iconTop, "alpha", new float[]{0.0F, 1.0F}), ObjectAnimator.ofFloat(fragment.fadeOutView, "alpha", new float[]{1.0F, 0.0F}));
            animatorSet.setDuration(200L);
            animatorSet.start();
        }
    }
