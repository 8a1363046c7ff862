/*
 * Focuses a MaterialDialog's input field, then asks the input method service to show the soft
 * keyboard for it.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

final class ShowKeyboardRunnable implements Runnable {
    final MaterialDialog dialog;
    final MaterialDialog.Builder dialogBuilder;

    ShowKeyboardRunnable(MaterialDialog dialog, MaterialDialog.Builder builder) {
        this.dialog = dialog;
        dialogBuilder = builder;
    }

    @Override
    public void run() {
        dialog.getInputEditText().requestFocus();
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputmethodmanager = (InputMethodManager) dialogBuilder.getContext().getSystemService("input_method");
        // The service lookup can yield null, in which case focus is still requested but no
        // keyboard is shown.
        if (inputmethodmanager != null)
            inputmethodmanager.showSoftInput(dialog.getInputEditText(), 1);
    }
}
