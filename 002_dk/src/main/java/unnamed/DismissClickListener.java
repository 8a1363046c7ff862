/*
 * On click, plays the given animator and removes the view from its container when the animation
 * ends, through a ViewRemovalListener added just before start. Clicks while the animator is
 * running are ignored, so a double tap does not restart it.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

class DismissClickListener
        implements View.OnClickListener {
    final Animator controller;
    final ViewGroup container;
    final View view;

    DismissClickListener(BaseActivity activity, Animator controller, ViewGroup container, View view) {
        this.controller = controller;
        this.container = container;
        this.view = view;
    }

    public void onClick(View paramView) {
        boolean bool = controller.isRunning();
        if (bool) {
            return;
        }
        ViewRemovalListener localViewRemovalListener = new ViewRemovalListener(this);
        Animator localController = controller;
        localController.addListener(localViewRemovalListener);
        controller.start();
    }


}
