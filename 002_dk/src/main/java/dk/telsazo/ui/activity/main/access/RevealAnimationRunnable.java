package dk.telsazo.ui.activity.main.access;

import android.view.View;

import unnamed.fe;
import unnamed.me_2;

class RevealAnimationRunnable implements Runnable
    {
        final AccessDetailsFragment fragment;

        RevealAnimationRunnable(AccessDetailsFragment fragment)
        {
            this.fragment = fragment;
        }

        /**
         * Views must be made visible first, otherwise the alpha fade would not show. Content and
         * top icon fade in while fadeOutView fades out.
         */
        public void run()
        {
            fragment.contentView.setVisibility(View.VISIBLE);
            fragment.iconTop.setVisibility(View.VISIBLE);
            fe animatorSet = new fe();
            animatorSet.a(me_2.a(fragment.contentView, "alpha", new float[]{0.0F, 1.0F}), me_2.a(fragment.iconTop, "alpha", new float[]{0.0F, 1.0F}), me_2.a(fragment.fadeOutView, "alpha", new float[]{1.0F, 0.0F}));
            animatorSet.a_4(200L);
            animatorSet.d();
        }
    }
