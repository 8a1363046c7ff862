/*
 * A ViewPager whose page swiping can be switched off, either directly or by a SwipeEvent on the
 * default EventBus, such as the one AnimationViewMain posts while rotating.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.SwipeEvent;

public class DisableableViewPager extends ViewPager {
	private boolean swipeEnabled = true;

	public DisableableViewPager(Context context) {
		super(context);
	}

	public DisableableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only while attached, so a detached pager neither receives events nor stays
		// referenced by the bus.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(SwipeEvent event) {
		setSwipeEnabled(event.enabled);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, the pager never intercepts, leaving touch events to its child views.
		return swipeEnabled && super.onInterceptTouchEvent(ev);
	}
}
