/*
 * FrameLayout that clips its children to a pill shape, a rectangle with half-circle ends whose
 * diameter is the view height. onSizeChanged rebuilds the path for each new size, and dispatchDraw
 * clips the canvas to it while the children draw. The constructors that take attributes switch to
 * a software layer below Jelly Bean MR2.
 */
package dk.telsazo.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RoundClipLayout extends FrameLayout {

	/* Instance variables */

	private Path clipPath = new Path();

	/* Constructor */

	public RoundClipLayout(Context context) {
		// Unlike the other constructors, this one does not apply the software layer.
		super(context);
	}

	public RoundClipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		applySoftwareLayer();
	}

	public RoundClipLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applySoftwareLayer();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public RoundClipLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applySoftwareLayer();
	}

	/* Public Methods */

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		clipPath.reset();

		// For example, w = 200 and h = 51 give halfHeight 25, left 26 and right 175, so the middle
		// rectangle runs from 26 to 175.
		int halfHeight = h / 2;

		// Shift right by one pixel if height is odd
		int left = halfHeight + (h % 2);
		int right = w - halfHeight;
		int bottom = h;

		RectF largeRect = new RectF(left, 0, right, bottom);

		clipPath.addRect(largeRect, Path.Direction.CCW);

		RectF smallRect = new RectF(0, 0, bottom, bottom);

		// Left end: in the h by h square at the left edge, starts at 90 degrees (the bottom) and
		// sweeps 180 clockwise through the left side to the top.
		clipPath.addArc(smallRect, 90, 180);

		smallRect.set(w - bottom, 0, w, bottom);
		// Right end: the same square moved to the right edge, starting at -90 degrees (the top)
		// and sweeping 180 clockwise to the bottom.
		clipPath.addArc(smallRect, -90, 180);

		clipPath.close();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// Saving and restoring around the clip keeps it from affecting drawing done after the
		// children.
		final int save = canvas.save();
		canvas.clipPath(clipPath);

		super.dispatchDraw(canvas);

		canvas.restoreToCount(save);
	}

	/* Helper Methods */

	private void applySoftwareLayer() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
}
