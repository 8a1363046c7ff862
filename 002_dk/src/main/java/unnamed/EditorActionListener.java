/*
 * Returns apply's result, so the TextView counts the action as handled only when the form applied;
 * any other action returns false and is left to the default handling.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Done or Go on the keyboard (or the Enter key) hides the keyboard and applies the form.
 */
public class EditorActionListener implements TextView.OnEditorActionListener {

    final ApplyListener target;

    public EditorActionListener(ApplyListener target) {
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null for soft-keyboard actions, so it is checked first; only ACTION_DOWN
        // counts, so a single Enter press does not apply twice.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || enter) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return target.apply();
        }
        return false;
    }
}
