/*
 * Animator listener that, when an animation ends, removes the given view from its container and
 * posts a new BasicEvent on the default event bus; the other callbacks do nothing.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import dk.telsazo.event.generic.BasicEvent;

class ViewRemovingListener
implements Animator.AnimatorListener {
    final ViewGroup container;
    final View view;

    ViewRemovingListener(BaseActivity baseActivity, ViewGroup viewGroup, View view) {
        this.container = viewGroup;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after a cancel as well, so a cancelled animation still
        // removes the view.
        this.container.removeView(this.view);
        EventBus.getDefault().post(new BasicEvent());
    }
}
