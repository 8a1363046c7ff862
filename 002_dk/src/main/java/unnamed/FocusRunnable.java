/*
 * Focus is requested before showSoftInput because the input method manager opens the keyboard for
 * the focused view; SHOW_IMPLICIT is only a request, which the system may decline.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Focuses the field and opens the keyboard for it.
 */
class FocusRunnable implements Runnable {
    final BaseFragment fragment;
    final EditText editText;

    FocusRunnable(BaseFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
