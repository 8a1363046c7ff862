package dk.telsazo.ui.components;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text in 2 px steps until it fits its height, stopping at minTextSize.
 */
public class AutoResizeTextView extends TextView {
	private boolean needsResize = false;
	// maximum font size
	private float maxTextSize = 0;
	// minimum font size
	private float minTextSize;
	// line spacing multiplier
	private float lineSpacingMultiplier = 1;

	// line spacing extra space
	private float lineSpacingExtra = 0;

	// add ellipsis to lines that hit the bottom of the view
	private boolean addEllipsis = false;

	// text size before triggering the resize process
	private float originalTextSize;

	public AutoResizeTextView(Context context) {
		this(context, null, 0);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// using 10px as a default minimum text size
		minTextSize = 10;
		// Resizing always starts from this size, which is in pixels.
		originalTextSize = getTextSize();
	}

	public void resetTextSize() {
		// maxTextSize is pinned to the original size, so a resize never grows past it.
		if (originalTextSize > 0) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
			maxTextSize = originalTextSize;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Limits exclude compound padding: 300 px wide with 16 px on each side leaves 268.
		if (changed || needsResize) {
			int widthLimit = (right - left) - getCompoundPaddingLeft()
					- getCompoundPaddingRight();
			int heightLimit = (bottom - top) - getCompoundPaddingBottom()
					- getCompoundPaddingTop();
			resizeText(widthLimit, heightLimit);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only flags the change; the resize itself waits for the next onLayout.
		if (w != oldw || h != oldh) {
			needsResize = true;
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		needsResize = true;
		// New text first restores the stored size, so shorter text can grow back.
		resetTextSize();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		lineSpacingMultiplier = mult;
		lineSpacingExtra = add;
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		// Records the new size as the size that resizing starts from.
		originalTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		originalTextSize = getTextSize();
	}

	/**
	 * Resize the text size with respect to the given width and height
	 * (minus padding). Text heights for smaller sizes are measured with a
	 * StaticLayout until the text fits or the minimum text size is reached,
	 * and the resulting size is then applied to this TextView.
	 */
	public void resizeText(int width, int height) {
		CharSequence text = getText();
		// Do not resize if the view does not have dimensions or there is no
		// text or if the original text size has not been initialized
		if (text == null || text.length() == 0 || height <= 0 || width <= 0
				|| originalTextSize == 0) {
			return;
		}

		if (getTransformationMethod() != null) {
			// Measures the transformed text, since that is what gets drawn.
			text = getTransformationMethod().getTransformation(text, this);
		}

		// Get the text view's paint object
		TextPaint textPaint = getPaint();

		float targetTextSize = originalTextSize;
		if (maxTextSize > 0) {
			targetTextSize = Math.min(originalTextSize, maxTextSize);
		}
		int textHeight = measureHeight(text, textPaint, width, targetTextSize);

		// Until we either fit within our text view or we had reached our min
		// text size, incrementally try smaller sizes
		while (textHeight > height && targetTextSize > minTextSize) {
			// A 30 px size that does not fit tries 28, 26 and so on. The last step clamps to
			// minTextSize, e.g. 11 becomes 10.
			targetTextSize = Math.max(targetTextSize - 2, minTextSize);
			textHeight = measureHeight(text, textPaint, width, targetTextSize);
		}

		// add ellipsis if needed
		if (addEllipsis && targetTextSize == minTextSize && textHeight > height) {
			// Make a copy of the original TextPaint object for measuring
			TextPaint paintCopy = new TextPaint(textPaint);
			StaticLayout layout = new StaticLayout(text, paintCopy, width, Layout.Alignment.ALIGN_NORMAL,
					lineSpacingMultiplier, lineSpacingExtra, false);

			if (layout.getLineCount() > 0) {
				// The last kept line is the one above the line at the height limit. If there is
				// none, the text is cleared.
				int lastLine = layout.getLineForVertical(height) - 1;
				if (lastLine < 0) {
					setText("");
				} else {
					int start = layout.getLineStart(lastLine);
					int end = layout.getLineEnd(lastLine);
					float lineWidth = layout.getLineWidth(lastLine);
					float ellipseWidth = textPaint.measureText("...");
					// Drops one character at a time from the end of that line until it fits
					// together with "...".
					while (width < lineWidth + ellipseWidth) {
						lineWidth = textPaint.measureText(text.subSequence(
								start, --end + 1).toString());
					}
					setText(text.subSequence(0, end) + "...");
				}
			}
		}

		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
		setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

		needsResize = false;
	}

	// Set the text size of the text paint object and use a static layout to
	// render text off screen before measuring
	private int measureHeight(CharSequence source, TextPaint orig,
			int width, float targetTextSize) {
		// Make a copy of the original TextPaint object for measuring
		TextPaint paintCopy = new TextPaint(orig);
		paintCopy.setTextSize(targetTextSize);
		// Measure using a static layout
		StaticLayout layout = new StaticLayout(source, paintCopy, width, Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier, lineSpacingExtra, true);
		return layout.getHeight();
	}
}
