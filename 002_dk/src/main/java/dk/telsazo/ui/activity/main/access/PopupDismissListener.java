package dk.telsazo.ui.activity.main.access;

import android.widget.PopupWindow;

/**
 * Dismissing the popup runs no action.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    PopupDismissListener(ContactsAccessFragment fragment) {

    }

    @Override
    public void onDismiss() {

    }
}
