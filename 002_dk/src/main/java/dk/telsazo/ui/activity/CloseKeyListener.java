package dk.telsazo.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returns true for KEYCODE_BACK so the dialog swallows back presses and cannot be closed that way;
 * other keys return false and pass through.
 */
class CloseKeyListener implements DialogInterface.OnKeyListener {

    CloseKeyListener(AlertDialogFragment fragment) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
