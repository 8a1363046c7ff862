/*
 * TextView that shows new text at once, then posts a WordBreakRunnable that replaces it with a
 * re-wrapped copy once the view has a width. The runnable writes back through setTextInternal,
 * which calls the base setText directly and so posts nothing further.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WordBreakTextView extends TextView {

	/* Constructor */

	public WordBreakTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public WordBreakTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/* Public Methods */

	@Override
	public void setText(CharSequence text, BufferType type) {

		super.setText(text, type);

		post(new WordBreakRunnable(this, text, type));
	}

	void setTextInternal(CharSequence text, BufferType type) {
		super.setText(text, type);
	}

}
