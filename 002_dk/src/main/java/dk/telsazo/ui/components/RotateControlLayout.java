/*
 * FrameLayout that the user turns by dragging a finger around its centre. On each move it takes
 * the angle swept since the finger went down, measured about the centre, and applies it as a
 * zero-length RotateAnimation that stays in place after it ends. On release that swept angle is
 * added to lastAngle, so the next drag starts from where the last one left off.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

public class RotateControlLayout extends FrameLayout {
	private final String tag = RotateControlLayout.class.getSimpleName();
	/**
	 * Degrees swept by the drag in progress; set back to 0 on ACTION_UP.
	 */
	private double currentAngle = 0;
	private PointF startPoint = new PointF();
	/**
	 * Sum in degrees of all finished drags, added as an offset to every new rotation.
	 */
	private double lastAngle = 0;

	public RotateControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Integer division drops the half pixel of an odd width or height.
		PointF centerPoint = new PointF(this.getWidth() / 2, this.getHeight() / 2);

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startPoint.x = event.getX();
				startPoint.y = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:

				PointF mCurrntpoint = new PointF(event.getX(), event.getY());
				double oldCurrAngle = currentAngle;
				double startAngle = Math.atan2((startPoint.y - centerPoint.y), (startPoint.x - centerPoint.x));
				double currAngle = Math.atan2((mCurrntpoint.y - centerPoint.y), (mCurrntpoint.x - centerPoint.x));
				// For example, with centre (100, 100), down at (200, 100) gives 0 radians and a
				// move to (100, 200) gives pi/2, so 90 degrees; each atan2 lies in ±pi, so the
				// difference can range from -360 to 360 degrees.
				currentAngle = Math.toDegrees(currAngle - startAngle);

				String logMessage = "mPrevAngle = " + oldCurrAngle + " lastAngle = " + lastAngle + " mCurrAngle=" + currentAngle;
				if (currentAngle != 0) {
					RotateAnimation myAnimation
							= new RotateAnimation(
							(float) (oldCurrAngle + lastAngle),
							(float) (currentAngle + lastAngle),
							Animation.RELATIVE_TO_SELF,
							0.5f,
							Animation.RELATIVE_TO_SELF,
							0.5f
					);

					// Zero duration with fill after makes the view jump to the end angle and hold
					// it until the next animation replaces this one.
					myAnimation.setDuration(0);
					myAnimation.setFillEnabled(true);
					myAnimation.setFillAfter(true);
					startAnimation(myAnimation);
				}
				System.out.println(currentAngle);
				break;
			case MotionEvent.ACTION_UP:
				// Folds the finished drag into the total.
				lastAngle = currentAngle + lastAngle;
				currentAngle = 0;
				break;
		}
		// Consumes every event so the move and up events of the gesture keep arriving here.
		return true;
	}

	public RotateControlLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
