/*
 * Runnable that, when run, gives the held AnimationView a new RadialGradientDrawable as its
 * background.
 */
package dk.telsazo.ui.components;

class AnimationViewBackgroundRunnable implements Runnable {
	final AnimationView view;

	AnimationViewBackgroundRunnable(AnimationView animationView) {
		this.view = animationView;
	}

	@Override
	public void run() {
		RadialGradientDrawable drawable = new RadialGradientDrawable();
		view.setBackgroundDrawable(drawable);
	}
}
