/*
 * ImageView that shows one of three drawables for the states INACTIVE, ACTIVE and COMPLETE. The
 * constructor reads the drawables from TelsazoForm attributes, sets a StepsBarButtonClickListener
 * and starts in INACTIVE. setState swaps the image and keeps the current one when the chosen state
 * has no drawable. While checked is true, onCreateDrawableState adds one extra state to the
 * drawable state.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import dk.telsazo.R;

public class StepsBarButton extends ImageView {

	/* Nested Classes */

	public enum State {
		INACTIVE, ACTIVE, COMPLETE
	}

	/* Class Constants */

	private static final String TAG           = StepsBarButton.class.getSimpleName();
	/**
	 * Extra drawable state merged in while checked is true.
	 */
	private static final int[]  extraStateSet = {2130903339};

	/* Instance variables */

	private Drawable inactiveDrawable;
	private Drawable completeDrawable;
	private Drawable activeDrawable;

	/**
	 * When true, onCreateDrawableState merges extraStateSet into the state.
	 */
	private boolean checked = false;

	private State state;

	/* Constructor */

	public StepsBarButton(Context context) {
		// Both shorter constructors delegate with defStyleAttr 0.
		this(context, null, 0);
	}

	public StepsBarButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StepsBarButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		final Resources.Theme theme = context.getTheme();
		final TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.TelsazoForm, defStyleAttr, 0);

		final int indexCount = a.getIndexCount();

		// Only attributes actually set are visited. TelsazoForm indices 2, 3 and 4 hold the active,
		// complete and inactive drawables.
		for (int i = 0; i < indexCount; i++) {
			final int index = a.getIndex(i);

			switch (index) {
				case 2:
					this.activeDrawable = a.getDrawable(2);
					break;
				case 3:
					this.completeDrawable = a.getDrawable(3);
					break;
				case 4:
					this.inactiveDrawable = a.getDrawable(4);
					break;
			}
		}

		a.recycle();

		this.setOnClickListener(new StepsBarButtonClickListener(this));

		// Runs after the drawables are read; if no inactive drawable was set, the image from the
		// ImageView attributes stays.
		this.setState(State.INACTIVE);
	}

	/* Public Methods */

	public void setState(final State state) {

		this.state = state;
		Drawable drawable = null;

		switch (state) {
			case ACTIVE:
				drawable = this.activeDrawable;
				break;
			case COMPLETE:
				drawable = this.completeDrawable;
				break;
			case INACTIVE:
				drawable = this.inactiveDrawable;
				break;
		}

		// A state without a drawable still becomes current, but the previous image stays shown.
		if (drawable != null) {
			this.setImageDrawable(drawable);
		}

	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		if (this.checked) {
			// Asks for one extra slot so mergeDrawableStates has room for the added state.
			int[] drawableState = mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), extraStateSet);
			return drawableState;
		} else {
			return super.onCreateDrawableState(extraSpace);
		}
	}
}
