package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

class ViewRemovingListener2 implements Animator.AnimatorListener {
	final ViewGroup parent;
	final View view;

	ViewRemovingListener2(BaseActivity baseActivity, ViewGroup parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	/**
	 * Removes the view from its parent when the animation ends; the other three callbacks do nothing.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		parent.removeView(view);
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
