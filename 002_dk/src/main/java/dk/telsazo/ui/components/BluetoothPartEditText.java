/*
 * An all-caps edit field for one part of a value split over chained fields: setPreviousField and
 * setNextField link the neighbours, and init adds a BluetoothPartTextWatcher. Its input connection
 * is wrapped so that a backspace on an empty part moves focus to previousField.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import dk.telsazo.R;

public class BluetoothPartEditText extends AppCompatEditText {
	boolean ignoreChange = false;
	BluetoothPartEditText nextField;
	BluetoothPartEditText previousField;


	public BluetoothPartEditText(Context context) {
		super(context);
		init();
	}

	public BluetoothPartEditText(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.editTextStyle);
		init();
	}

	public void setPreviousField(BluetoothPartEditText previousField) {
		this.previousField = previousField;
	}

	public void setNextField(BluetoothPartEditText nextField) {
		this.nextField = nextField;
	}

	/**
	 * Soft keyboards can report backspace through deleteSurroundingText rather than key events.
	 * The wrapper funnels both paths into sendKeyEvent, so the empty-field check applies either
	 * way.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection conn = super.onCreateInputConnection(outAttrs);
		return new DeleteKeyInputConnection(conn, true);
	}

	private class DeleteKeyInputConnection extends InputConnectionWrapper {
		public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			// treat a single-character backspace as a DEL key press
			if (beforeLength == 1 && afterLength == 0) {
				boolean downResult = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				// UP is sent only when DOWN succeeded; any deletion other than one character
				// before the cursor passes through unchanged.
				if (downResult) {
					return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				} else {
					return false;
				}
			} else {
				return super.deleteSurroundingText(beforeLength, afterLength);
			}
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
					// On an empty part, DEL moves focus to previousField and is consumed. Otherwise it
					// deletes as usual.
					if (BluetoothPartEditText.this.getText().length() == 0 && BluetoothPartEditText.this.previousField != null) {
						// The event is consumed, so nothing is deleted in the previous field by
						// this key press.
						BluetoothPartEditText.this.previousField.requestFocus();
						return true;
					}
				}
			}
			return super.sendKeyEvent(event);
		}
	}

	/**
	 * Called by all three constructors, so every instance gets upper-case display and the text
	 * watcher.
	 */
	private void init() {
		setAllCaps(true);
		addTextChangedListener(new BluetoothPartTextWatcher(this));
	}


	public BluetoothPartEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
}
