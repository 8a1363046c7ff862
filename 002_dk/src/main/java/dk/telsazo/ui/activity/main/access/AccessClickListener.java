/*
 * Click handler that passes a list, captured when the listener is built, to the owning contacts
 * fragment's customer popup on every click.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

import java.util.List;

class AccessClickListener implements View.OnClickListener {
    final ContactsAccessFragment owner;
    final List items;

    AccessClickListener(ContactsAccessFragment fragment, List pairs) {
        owner = fragment;
        items = pairs;
    }

    @Override public void onClick(View v) {
        owner.showCustomerPopup(items);
    }
}
