/*
 * Splash overlay that inflates a layout holding a logo, a fade image and a rotating view. At
 * construction it shrinks the rotating view to half size and prepares a one-second animator set
 * that turns it by -90 degrees while scaling it from 1 to 2. play() runs that set and fadeOut()
 * fades the whole view out over half a second; both add a SplashRemoveListener for this view.
 * startZoomAnimation instead moves, scales and rotates the rotating view onto a target over two
 * seconds and hands its events to DelegatingSplashListener together with the caller's listener.
 */
package dk.telsazo.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dk.telsazo.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import unnamed.BaseActivity;

public class SplashScreenView extends RelativeLayout {

	/* Instance variables */

	private ImageView  fadeView;
	private ImageView  logoView;
	private AnimatorSet animatorSet;
	private View       rotatingView;
	private boolean    busy;

	/* Constructor */

	public SplashScreenView(Context context) {
		super(context);
		initViews();
	}

	public SplashScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SplashScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SplashScreenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	/* Public Methods */

	/**
	 * Plays the prepared rotate and zoom of the logo, then removes the splash.
	 */
	public void play() {
		// The listener is added to the same set on each call, so calling play twice registers it
		// twice.
		animatorSet.addListener(new SplashRemoveListener(this));
		animatorSet.start();
	}

	/**
	 * Set while a zoom animation runs.
	 */
	void setBusy(boolean busy) {
		this.busy = busy;
	}

	public void fadeOut() {
		ObjectAnimator fadeAnimator1 = ObjectAnimator.ofFloat(this, "alpha", new float[]{1, 0});
		((Animator) fadeAnimator1).setDuration(500);
		fadeAnimator1.addListener(new SplashRemoveListener(this));
		fadeAnimator1.start();
	}

	@Override
	public void setVisibility(int visibility) {
		BaseActivity.postInvalidate(this);
		super.setVisibility(visibility);
	}

	public void startZoomAnimation(int targetX, int targetY, int targetWidth, int targetHeight, float targetAngle,
	                               Animator.AnimatorListener listener, boolean fadeView) {

		// Calculate logo view features
		int logoViewRelativeX =  logoView.getLeft() + logoView.getWidth() / 2;
		int logoViewRelativeY =  logoView.getTop() + logoView.getHeight() / 2;

		// Calculate ratios for scaling
		double yRatio =  (double) targetHeight * 1.0d / logoView.getHeight();
		double xRatio = (double) targetWidth * 1.0d / logoView.getWidth();

		float scale = (float) Math.max(yRatio, xRatio);

		// Moves the rotating view by the offset from the logo centre to (targetX, targetY), while
		// scaling and rotating it, over two seconds.
		rotatingView.animate().translationX(targetX - logoViewRelativeX)
		                          .translationY(targetY - logoViewRelativeY).scaleY(scale).scaleX(scale).rotation(
				targetAngle).setDuration(2000)
		                          .setInterpolator(new AccelerateDecelerateInterpolator())
		                          .setListener(new DelegatingSplashListener(this, listener)).start();

		// The boolean parameter shadows the field, hence this.fadeView for the image.
		if (fadeView) {
			this.fadeView.animate().alpha(0).setDuration(2000).start();
		}
	}

	private void initViews() {

		LayoutInflater.from(getContext()).inflate(R.layout.splash_layout, this);
		logoView = (ImageView) findViewById(R.id.logoView);
		fadeView = (ImageView) findViewById(R.id.fadeView);
		rotatingView = findViewById(R.id.rotatingView);

		BaseActivity.postInvalidate(this);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                                                               LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// Rotation and both scale animators are tied to start together, and the set's setDuration
		// gives each of them one second.
		ObjectAnimator rotate = ObjectAnimator.ofFloat(rotatingView, "rotation", new float[]{0, -90});
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(rotatingView, "scaleX", new float[]{1, 2});
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(rotatingView, "scaleY", new float[]{1, 2});
		animatorSet = new AnimatorSet();
		AnimatorSet.Builder builder = animatorSet.play(rotate);
		builder.with(scaleX);
		builder.with(scaleY);
		animatorSet.setDuration(1000);

		// Zero-length animation that sets half size at once; the set's scale animators still start
		// from 1 when played.
		rotatingView.animate().setDuration(0).scaleY(0.5f).scaleX(0.5f).start();

		// Focusable and clickable, so touches on the overlay are taken by it.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
	}

}
