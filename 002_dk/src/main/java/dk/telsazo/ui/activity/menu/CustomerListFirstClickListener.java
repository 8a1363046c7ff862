/*
 * Click handler that opens the list fragment's customer popup with the customer list captured when
 * the listener was built.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import java.util.List;

class CustomerListFirstClickListener implements View.OnClickListener {
    final AddressListFragment menu;
    final List customers;

    CustomerListFirstClickListener(AddressListFragment o, List list) {
        menu = o;
        customers = list;
    }

    @Override public void onClick(View v) {
        menu.showPopup(customers);
    }
}
