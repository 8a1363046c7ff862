/*
 * Applies each frame of an integer ValueAnimator to the view's layout height, so the view grows or
 * shrinks in step with the animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final View view;


    HeightAnimatorListener(View view) {
        this.view = view;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an int-valued animator; any other value type fails here with
        // ClassCastException.
        Integer value = (Integer) animator.getAnimatedValue();

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = value;
        // Assigning the params back is what schedules a new layout; changing the height field
        // alone does not.
        view.setLayoutParams(layoutParams);
    }

}
