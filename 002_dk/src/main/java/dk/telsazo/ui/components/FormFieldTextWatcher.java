/*
 * On every text change, this switches the field's label between LABEL for non-empty text and HINT
 * for empty text. It then resets the error state to NORMAL and notifies inputListener when one is
 * set.
 */
package dk.telsazo.ui.components;

import android.text.Editable;
import android.text.TextWatcher;

class FormFieldTextWatcher implements TextWatcher {
	final FormField field;

	FormFieldTextWatcher(FormField field) {
		this.field = field;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		FormField.LabelState state;
		if (s.length() > 0) {
			state = FormField.LabelState.LABEL;
		} else {
			state = FormField.LabelState.HINT;
		}
		field.updateLabelState(state);
		// Any edit clears a shown error, so the error state disappears as soon as the user types.
		field.updateErrorState(FormField.ErrorState.NORMAL);
		if (field.inputListener != null) {
			field.inputListener.onInputChanged();
		}
	}
}
