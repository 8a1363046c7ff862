/*
 * Popup dismiss listener whose constructor and callback do nothing with their input.
 */
package dk.telsazo.ui.activity.menu;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    PopupDismissListener(AddressListFragment o) {
    }

    @Override public void onDismiss() {
    }
}
