package unnamed;

import android.view.View;

/**
 * Only the end of an animation acts. The view becomes GONE, which removes it from layout, not
 * merely hides it.
 */
class HideViewListener implements Animator.AnimatorListener {

    final View target;


    HideViewListener(View target) {
        this.target = target;
    }


    @Override
    public void onEnd(Animator animation) {
        target.setVisibility(View.GONE);
    }


    @Override
    public void onStart(Animator animation) {

    }


    @Override
    public void onCancel(Animator animation) {

    }


    @Override
    public void onRepeat(Animator animation) {

    }

}
