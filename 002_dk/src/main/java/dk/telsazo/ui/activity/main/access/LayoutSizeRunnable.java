/*
 * Posted from AccessDetailsFragment to run after layout. It copies animatedView's current size
 * onto its parent so the parent keeps that size, then grows animatedView's width from 0 to its
 * full width over one second through WidthEvaluator.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.view.ViewGroup;

import android.animation.ValueAnimator;

class LayoutSizeRunnable implements Runnable
    {
        final AccessDetailsFragment fragment;

        LayoutSizeRunnable(AccessDetailsFragment fragment)
        {
            this.fragment = fragment;
            }

        public void run()
        {
            int width = fragment.animatedView.getWidth();
            int height = fragment.animatedView.getHeight();
            View parent = (View)fragment.animatedView.getParent();
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.width = width;
            params.height = height;
            parent.setLayoutParams(params);
            ValueAnimator widthAnimator = ValueAnimator.ofObject(fragment.new WidthEvaluator(fragment.animatedView), new Object[]{Integer.valueOf(0), Integer.valueOf(width)});
            widthAnimator.setDuration(1000L);
            widthAnimator.start();
        }
    }
