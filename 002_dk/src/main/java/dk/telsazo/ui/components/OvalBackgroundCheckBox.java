/*
 * CheckBox that measures itself as a square, so its height always equals the width it resolves
 * from the width spec and the height spec is ignored.
 */
package dk.telsazo.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class OvalBackgroundCheckBox extends CheckBox {
	public OvalBackgroundCheckBox(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// getDefaultSize takes the spec size for AT_MOST and EXACTLY and the suggested minimum
		// width for UNSPECIFIED; for example, an EXACTLY spec of 48 pixels gives a 48 by 48 box.
		int width = super.getDefaultSize(this.getSuggestedMinimumWidth(), widthSpec);

		super.setMeasuredDimension(width, width);

		String message = String.format("width: %d, height: %d", width, width);
	}

	public OvalBackgroundCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OvalBackgroundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public OvalBackgroundCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
