/*
 * When run, puts the cursor of the field's edit text after its last character.
 */
package dk.telsazo.ui.components;

class FormFieldSelectEndRunnable implements Runnable {
	final FormField field;

	FormFieldSelectEndRunnable(FormField field) {
		this.field = field;
	}

	@Override
	public void run() {
		field.editText.setSelection(field.editText.length());
	}
}
