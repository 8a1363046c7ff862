package unnamed;

import de.greenrobot.event.EventBus;
import dk.telsazo.event.generic.BasicEvent;

class ViewRemovalListener implements BaseAnimator.Listener {
    final DismissClickListener owner;

    ViewRemovalListener(DismissClickListener dismissListener) {
        owner = dismissListener;
    }

    /**
     * Runs only when the animation ends: it removes the view, then posts a BasicEvent. A cancelled
     * animation leaves the view in place.
     */
    public void onAnimationEnd(BaseAnimator paramAnimator) {
        DismissClickListener listener = owner;
        listener.container.removeView(listener.view);
        EventBus.getDefault().post(new BasicEvent());
    }

    public void onAnimationCancel(BaseAnimator paramAnimator) {
    }

    public void onAnimationRepeat(BaseAnimator paramAnimator) {
    }

    public void onAnimationStart(BaseAnimator paramAnimator) {
    }
}
