/*
 * Rewrites a text view's text with explicit line breaks, measured against the view's current
 * width. Words split on single spaces are packed into lines. A word too wide for an empty line
 * goes on its own line, or, if it holds zero-width spaces, is cut with a hyphen at the first piece
 * that overflows. The result is set back through setTextInternal.
 */
package dk.telsazo.ui.components;

import android.text.TextPaint;
import android.widget.TextView;

import unnamed.StringUtil;

class WordBreakRunnable implements Runnable {
	final WordBreakTextView textView;
	final CharSequence text;
	final TextView.BufferType bufferType;

	WordBreakRunnable(WordBreakTextView textView, CharSequence text,
	                  TextView.BufferType bufferType) {
		this.textView = textView;
		this.text = text;
		this.bufferType = bufferType;
	}

	@Override
	public void run() {
		// Assume each word consists of a single line unless line
		// breaks are inserted.
		String[] words = text.toString().split(" ");

		String key = "";

		// Current width, which is 0 until the view has been laid out.
		int width = textView.getWidth();

		TextPaint textPaint = textView.getPaint();

		String newText = "";

		for (int i = 0; i < words.length; i++) {

			String word = words[i];

			String candidate = StringUtil.appendAndBuild(StringUtil.builderOf(key), key.length() > 0 ? " " : "", word);
			float textWidth = textPaint.measureText(candidate);
			if (textWidth > width) {

				if (key.length() > 0) {

					newText = StringUtil.concat(newText, key, "\n");

					key = "";
					// Line full: flush it with a newline and step i back, so the same word is
					// retried on an empty line.
					i--;


				} else {

					if (!word.contains("\u200B")) {
						newText = StringUtil.concat(newText, word, "\n");
					} else {

						// Split the word at zero-width spaces and hyphenate where it overflows
						key = StringUtil.builderOf(key).append(key.length() > 0 ? " " : "").toString();
						String[] wordWords = word.split("\u200B");

						int j;
						for (j = 0; j < wordWords.length; j++) {

							String wordWord = wordWords[j];

							key = StringUtil.join(key, wordWord);
							float textWordWidth = textPaint.measureText(key + "-");
							if (textWordWidth > width) {
								// Cuts off the piece just added and ends the line with a hyphen;
								// the loop below then appends the rest, starting with that piece.
								key = key.substring(0, key.length() - wordWord.length()) + "-\n";
								break;
							}
						}

						// The remaining pieces are appended without any further width check.
						for (; j < wordWords.length; j++) {
							key = StringUtil.builderOf(key).append(wordWords[j]).toString();
						}

						newText = StringUtil.concat(newText, key, " ");

					}

					key = "";
				}

			} else {
				key = candidate;
			}
		}

		// Adds the last open line unless newText already ends with it.
		if (!newText.endsWith(key)) {
			newText = StringUtil.concat(newText, key, " ");
		}

		textView.setTextInternal(newText, bufferType);
	}
}
