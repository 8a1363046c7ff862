package dk.telsazo.ui.components;

import android.os.Build;
import android.view.View;

import android.animation.Animator;

class AnimationViewAnimatorListener implements Animator.AnimatorListener {
	final AnimationView view;
	/**
	 * A cancel arms this flag, so the end that follows a cancel is skipped. Every start clears it,
	 * so an end that follows a normal run does the work.
	 */
	boolean ignoreEnd;

	AnimationViewAnimatorListener(AnimationView animationView) {
		this.view = animationView;
		ignoreEnd = false;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		ignoreEnd = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (ignoreEnd) {
			ignoreEnd = false;
			return;
		}
		if (view.state == AnimationView.State.COMMUNICATING || view.state == AnimationView.State.SEARCHING) {

			view.indicatorView.setVisibility(View.VISIBLE);
			int sdkVersion = Build.VERSION.SDK_INT;
			// Alpha is set to 0 first so the indicator fades in from invisible over 500 ms.
			view.indicatorView.setAlpha(0);

			view.indicatorView.animate().setDuration(500).alpha(1).start();

		} else {
			view.finishAnimation();
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		ignoreEnd = true;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
