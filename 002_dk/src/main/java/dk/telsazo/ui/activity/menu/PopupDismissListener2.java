/*
 * Dismiss listener for the customer popup that does nothing; its constructor ignores the fragment
 * it is given.
 */
package dk.telsazo.ui.activity.menu;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    @Override
    public void onDismiss() {

    }

    PopupDismissListener2(UserMenuFragment fragment) {
    }
}
