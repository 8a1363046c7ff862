/*
 * A TextView styled as an error box: background, padding and colour from resources, centred text
 * cut to two lines with an end ellipsis, and an ErrorCopyClickListener on click. setText also
 * keeps the last text it was given in the text field.
 */
package dk.telsazo.ui.components;

import dk.telsazo.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ErrorTextView extends TextView {
	CharSequence text;

	public ErrorTextView(Context context) {
		super(context);
		init();
	}

	public ErrorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ErrorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The field holds the text as passed in, even when only two ellipsized lines are shown.
		super.setText(text, type);
		this.text = text;
	}

	private void init() {
		setBackgroundResource(R.drawable.error_text_background);
		setMaxLines(2);
		setEllipsize(TextUtils.TruncateAt.END);
		setOnClickListener(new ErrorCopyClickListener(this));
		setGravity(Gravity.CENTER);
		int padding = getResources().getDimensionPixelOffset(R.dimen.error_text_padding);
		setPadding(padding, padding, padding, padding);
		setTextColor(getResources().getColor(R.color.error_text_color));
	}
}
