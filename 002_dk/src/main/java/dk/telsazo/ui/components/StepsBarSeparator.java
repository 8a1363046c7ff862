/*
 * FrameLayout that stacks two image views whose backgrounds come from TelsazoForm attribute
 * indices 7 and 8. Both children get the same wrap-content layout params and are added in order,
 * so the second draws on top of the first. Each child merges one extra drawable state into its
 * state while its own pressed flag is true.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dk.telsazo.R;

public class StepsBarSeparator extends FrameLayout {

	/* Class Constants */

	private static final String TAG           = StepsBarSeparator.class.getSimpleName();
	/**
	 * Extra drawable state merged in by a child while its pressed flag is true.
	 */
	private static final int[]  extraStateSet = {2130903339};

	/* Instance variables */

	private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
	                                                                             FrameLayout.LayoutParams.WRAP_CONTENT);

	private SeparatorImageView firstView  = null;
	private SeparatorImageView secondView = null;

	/* Constructor */

	public StepsBarSeparator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StepsBarSeparator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The children must exist before the attribute loop, which sets their backgrounds.
		this.firstView = new SeparatorImageView(context);
		this.secondView = new SeparatorImageView(context);

		final Resources.Theme theme = context.getTheme();
		final TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.TelsazoForm, defStyleAttr, 0);

		final int indexCount = a.getIndexCount();

		for (int i = 0; i < indexCount; i++) {
			final int index = a.getIndex(i);

			switch (index) {
				// TelsazoForm index 7 is the first image's background and index 8 is the second's.
				case 7:
					// setBackground exists only from API 16, so older versions use
					// setBackgroundDrawable.
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
						this.firstView.setBackgroundDrawable(a.getDrawable(index));
					} else {
						this.firstView.setBackground(a.getDrawable(index));
					}
					break;
				case 8:
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
						// Same version switch as the first view, applied to the second.
						this.secondView.setBackgroundDrawable(a.getDrawable(index));
					} else {
						this.secondView.setBackground(a.getDrawable(index));
					}
					break;
			}
		}
		// Recycled only after every drawable has been read.
		a.recycle();

		// One params instance is shared by both children.
		this.firstView.setLayoutParams(layoutParams);
		this.secondView.setLayoutParams(layoutParams);

		// Added in this order, so the second view is drawn over the first.
		this.addView(this.firstView);
		this.addView(this.secondView);
	}

	/* Helper Classes */

	class SeparatorImageView extends ImageView {

		/* Instance variables */

		private boolean pressed = false;

		/* Constructor */

		SeparatorImageView(Context context) {
			super(context);
		}

		/* Public Methods */

		@Override
		public int[] onCreateDrawableState(int extraSpace) {
			// This flag is the class's own field, separate from the view's built-in pressed state.
			if (this.pressed) {
				// Asks for one extra slot so the merged state fits.
				int[] drawableState = mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), extraStateSet);
				return drawableState;
			} else {
				return super.onCreateDrawableState(extraSpace);
			}
		}
	}
}
