/*
 * Height and size helpers for views. collapse shrinks a view to zero height, either at once
 * through its layout params or with an animator from createHeightAnimator. That animator passes
 * each animated value to a HeightAnimatorListener for the view. dpToPx converts
 * density-independent units to pixels.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ViewResizer {
    public static void collapse(View v, boolean animated) {
        // Read first so that the animation starts from the current laid-out height; a view not yet
        // laid out reports 0.
        int initialHeight = v.getHeight();

        if (animated) {
            ValueAnimator anim = createHeightAnimator(initialHeight, 0, v);

            // HideViewListener is attached before start so it receives the animation's lifecycle
            // callbacks.
            anim.addListener(new HideViewListener(v));

            anim.start();

        } else {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = 0;
            v.setLayoutParams(layoutParams);

        }
    }

    public static ValueAnimator createHeightAnimator(int start, int end, View view) {
        int[] startAndEnd = new int[]{start, end};
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(startAndEnd);

        valueAnimator.addUpdateListener(new HeightAnimatorListener(view));
        return valueAnimator;
    }

    public static int dpToPx(float dp, Context context) {
        // The scale is densityDpi divided by DENSITY_DEFAULT (160): 2.5 dp at 480 dpi is 3.0 × 2.5
        // = 7.5, rounded to 8.
        return Math.round((context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) * dp);
    }
}
