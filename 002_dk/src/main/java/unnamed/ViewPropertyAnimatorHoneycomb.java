package unnamed;

import android.view.View;

/**
 * API 11 to 13, before View.animate(): one ValueAnimator per batch, writing the view's own
 * properties (see PropertyAnimatorImpl and ViewProperties).
 */
class ViewPropertyAnimatorHoneycomb extends PropertyAnimatorImpl {

    ViewPropertyAnimatorHoneycomb(View view) {
        super(view);
    }
}
