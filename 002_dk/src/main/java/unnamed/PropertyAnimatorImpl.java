/*
 * Animates view properties by turning each request into a start value and a delta, driven by
 * ValueAnimator fractions. alpha, scaleX and the other setters queue a PendingOp and repost
 * updateRunnable to the view. Requests from one pass therefore collect in pendingOps until
 * startAnimators moves them into an OperationGroup keyed by one new animator. On each frame
 * ListenerProxy writes every op's value through ViewProperties and passes lifecycle events on to
 * the user listener. A new request for a property that is already animating takes that property
 * out of its running group.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

class PropertyAnimatorImpl extends ViewPropertyAnimatorCompat {

	/**
	 * Held weakly so that pending animations do not keep the view alive; every use checks for
	 * null.
	 */
	private final WeakReference<View> viewRef;
	private boolean hasDuration = false;
	private long duration;
	/**
	 * Applied as the animator's start delay, in milliseconds, when hasStartValue is set.
	 */
	private long startValue = 0L;
	private boolean hasStartValue = false;
	private boolean hasInterpolator = false;
	private Interpolator interpolator;
	private Animator.AnimatorListener listener = null;
	private final ViewProperties viewProperties;
	private ListenerProxy proxyListener = new ListenerProxy();
	ArrayList<PendingOp> pendingOps = new ArrayList<>();
	private Runnable updateRunnable = new PendingStarter(this);
	/**
	 * Maps each started animator to the ops it drives; update callbacks look up their ops here,
	 * and new requests search it for running work on the same property.
	 */
	private HashMap<Animator, OperationGroup> entries = new HashMap<>();

	/**
	 * At animated fraction f the property becomes startValue + delta * f: alpha going from 0.2 to
	 * 1.0 has delta 0.8 and is 0.6 at f = 0.5.
	 */
	private static class PendingOp {

		PendingOp(int property, float startValue, float delta) {
			this.property = property;
			this.startValue = startValue;
			this.delta = delta;
		}

		int property;
		float startValue;
		float delta;
	}

	/**
	 * flags is the OR of the property bits of ops; a bit is cleared when a later request takes
	 * that property over.
	 */
	private static class OperationGroup {

		OperationGroup(int flags, ArrayList<PendingOp> ops) {
			this.flags = flags;
			this.ops = ops;
		}

		int flags;
		ArrayList<PendingOp> ops;
	}

	private class ListenerProxy implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

		@Override
		public void onAnimationUpdate(ValueAnimator animator) {
			final float fraction = animator.getAnimatedFraction();
			OperationGroup opGroup = entries.get(animator);
			// 0x1ff covers bits 1 to 256, so this matches any property id except alpha 512.
			if ((opGroup.flags & 0x1ff) != 0) {
				View view = viewRef.get();
				if (view != null) {
					view.invalidate();
				}
			}
			ArrayList<PendingOp> ops = opGroup.ops;
			if (ops != null) {
				for (int i = 0, count = ops.size(); i < count; i++) {
					final PendingOp op = ops.get(i);
					float newValue = op.startValue + (op.delta * fraction);
					setPropertyValue(op.property, newValue);
				}
			}
			View view = viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}

		@Override
		public void onAnimationStart(Animator animation) {
			if (listener != null) {
				listener.onAnimationStart(animation);
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			if (listener != null) {
				listener.onAnimationRepeat(animation);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			if (listener != null) {
				listener.onAnimationCancel(animation);
			}
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (listener != null) {
				listener.onAnimationEnd(animation);
			}
			// Once the last animator ends, the user listener is dropped, so a later batch gets no
			// callbacks unless setListener is called again.
			entries.remove(animation);
			if (entries.isEmpty()) {
				listener = null;
			}
		}
	}

	PropertyAnimatorImpl(View view) {
		this.viewRef = new WeakReference<View>(view);
		this.viewProperties = ViewProperties.getInstance(view);
	}

	// Property ids are single bits so that the ids of one animator can be combined into a mask.

	@Override
	public ViewPropertyAnimatorCompat scaleY(float scaleY) {
		animateProperty(1, scaleY);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat rotation(float rotation) {
		animateProperty(128, rotation);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat rotationY(float rotationY) {
		animateProperty(256, rotationY);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat translationX(float translationX) {
		animateProperty(16, translationX);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat translationY(float translationY) {
		animateProperty(4, translationY);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat scaleX(float scaleX) {
		animateProperty(8, scaleX);
		return this;
	}


	final void startAnimators() {
		// The single-value animator is used only for its fraction running from 0 to 1; its
		// animated value is not read here.
		ValueAnimator animator = ValueAnimator.ofFloat(new float[] {1.0f});
		@SuppressWarnings("unchecked")
		ArrayList<PendingOp> ops = (ArrayList<PendingOp>) pendingOps.clone();
		pendingOps.clear();
		// This local viewRef is the OR of the batch's property ids, not a view: scaleX 8 together
		// with alpha 512 gives 520.
		int viewRef = 0;
		for (int i = 0, count = ops.size(); i < count; i++) {
			PendingOp op = ops.get(i);
			viewRef |= op.property;
		}
		entries.put(animator, new OperationGroup(viewRef, ops));

		animator.addUpdateListener(proxyListener);
		animator.addListener(proxyListener);

		if (hasStartValue) {
			animator.setStartDelay(startValue);
		}
		if (hasDuration) {
			animator.setDuration(duration);
		}
		if (hasInterpolator) {
			animator.setInterpolator(interpolator);
		}
		animator.start();
	}



	@Override
	public ViewPropertyAnimatorCompat setDuration(long duration) {
		if (duration < 0) {
			throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);
		}
		hasDuration = true;
		this.duration = duration;
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat setInterpolator(Interpolator value) {
		hasInterpolator = true;
		this.interpolator = value;
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat setListener(Animator.AnimatorListener listener) {
		// ListenerProxy reads this field at each callback, so a new listener also gets events from
		// animators already running.
		this.listener = listener;
		return this;
	}

	@Override
	public void start() {
		startAnimators();
	}

	@Override
	public ViewPropertyAnimatorCompat alpha(float alpha) {
		animateProperty(512, alpha);
		return this;
	}


	private void animateProperty(int propertyId, float value) {
		// The current value is read when the request is made, not when the animator starts:
		// translationX(100) with the view at 40 stores start 40 and delta 60.
		float curValue = getPropertyValue(propertyId);
		float delta = value - curValue;
		animateProperty(propertyId, curValue, delta);
	}

	private void animateProperty(int propertyId, float startValue, float delta) {


		// drop the property from running animators and cancel an animator left with nothing to animate
		if (entries.size() > 0) {
			// Each running group holding this bit loses its op for the property, and the scan
			// stops at the first group left empty; that group's animator is then cancelled.
			Animator canceler = null;
			for (Animator animator : entries.keySet()) {
				OperationGroup opGroup = entries.get(animator);
				boolean propertyMatch = (opGroup.flags & propertyId) != 0;
				if (opGroup.ops != null) {
					int count = opGroup.ops.size();
					// only groups animating this property need to be searched
					if (propertyMatch) {
						for (int i = 0; i < count; ++i) {
							PendingOp op = opGroup.ops
									.get(i);
							if (op.property == propertyId) {
								opGroup.ops.remove(i);
								opGroup.flags &= ~propertyId;
								break;
							}
						}
					}
				}
				if (propertyMatch && opGroup.flags == 0) {
					canceler = animator;
					break;
				}
			}
			// Cancelling runs the end callback, which removes the animator from entries, so it is
			// called only after the iteration over entries has finished.
			if (canceler != null) {
				canceler.cancel();
			}
		}
		PendingOp op = new PendingOp(propertyId, startValue, delta);
		pendingOps.add(op);
		View view = this.viewRef.get();
		if (view != null) {
			// Removing before posting leaves at most one pending run, so several property calls in
			// the same pass start together.
			view.removeCallbacks(updateRunnable);
			view.post(updateRunnable);
		}
	}

	private void setPropertyValue(int propertyCode, float value) {
		switch (propertyCode) {
			case 512:
				viewProperties.setAlpha(value);
				break;
			case 128:
				viewProperties.setRotation(value);
				break;
			case 2:
				viewProperties.setRotationX(value);
				break;
			case 256:
				viewProperties.setRotationY(value);
				break;
			case 8:
				viewProperties.setScaleX(value);
				break;
			case 1:
				viewProperties.setScaleY(value);
				break;
			case 16:
				viewProperties.setTranslationX(value);
				break;
			case 4:
				viewProperties.setTranslationY(value);
				break;
			case 32:
				viewProperties.setPivotX(value);
				break;
			case 64:
				viewProperties.setPivotY(value);
				break;
		}
	}

	/**
	 * Unknown codes read as 0, so such a request animates from 0 toward the target.
	 */
	private float getPropertyValue(int propertyCode) {
		switch (propertyCode) {
			case 512:
				return viewProperties.getAlpha();
			case 128:
				return viewProperties.getRotation();
			case 2:
				return viewProperties.getRotationX();
			case 256:
				return viewProperties.getRotationY();
			case 8:
				return viewProperties.getScaleX();
			case 1:
				return viewProperties.getScaleY();
			case 16:
				return viewProperties.getTranslationX();
			case 4:
				return viewProperties.getTranslationY();
			case 32:
				return viewProperties.getPivotX();
			case 64:
				return viewProperties.getPivotY();
		}
		return 0f;
	}
}
