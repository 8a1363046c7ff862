/*
 * Handles IME actions for a FormField's edit text. NEXT moves focus to the next sibling in
 * field.parent, while DONE and GO hide the keyboard. After that, a custom editorActionListener
 * takes over, or else changeListener.apply decides the result.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class FormFieldEditorActionListener implements TextView.OnEditorActionListener {
	final FormField field;

	FormFieldEditorActionListener(FormField field) {
		this.field = field;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		int index = field.parent.indexOfChild(field);
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			// The next child is cast to FormField, so field.parent must hold only FormFields in
			// input order.
			FormField.focusField((FormField) field.parent.getChildAt(index + 1));
			return false;
		} else {
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
				InputMethodManager m = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(field.editText.getWindowToken(), 0);
			}
			if (field.editorActionListener != null) {
				return field.editorActionListener.onEditorAction(v, actionId, event);
			}
			if (field.changeListener != null) {
				// With a hardware Enter the event is non-null, and only its DOWN runs apply, so
				// one press does not apply twice; a null event from a soft keyboard applies
				// directly.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				return field.changeListener.apply();
			}
		}
		return false;
	}
}
