/*
 * On gaining focus, posts a CursorEndRunnable to the edit text so it runs after the focus change;
 * losing focus does nothing.
 */
package dk.telsazo.ui.components;

import android.view.View;

class FormFieldFocusListener implements View.OnFocusChangeListener {
	final FormField field;

	FormFieldFocusListener(FormField field) {
		this.field = field;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			field.editText.post(new CursorEndRunnable(this));
		}
	}
}
