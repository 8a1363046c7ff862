/*
 * When the animation ends, removes the owner's view from the owner's container and posts a
 * BasicEvent on the default EventBus; the other callbacks do nothing. Android's Animator also
 * calls onAnimationEnd after a cancel, so a cancelled animation removes the view too.
 */
package unnamed;

import android.animation.Animator;

import de.greenrobot.event.EventBus;
import dk.telsazo.event.generic.BasicEvent;

class ViewRemovalListener implements Animator.AnimatorListener {
    final DismissClickListener owner;

    ViewRemovalListener(DismissClickListener dismissListener) {
        owner = dismissListener;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        DismissClickListener listener = owner;
        listener.container.removeView(listener.view);
        EventBus.getDefault().post(new BasicEvent());
    }

    public void onAnimationCancel(Animator paramAnimator) {
    }

    public void onAnimationRepeat(Animator paramAnimator) {
    }

    public void onAnimationStart(Animator paramAnimator) {
    }
}
