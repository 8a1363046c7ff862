/*
 * Reopens the customer selection popup whenever the title bar subtitle is tapped, using the list
 * captured at construction.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import java.util.List;

class CustomerListClickListener implements View.OnClickListener {
    final UserMenuFragment fragment;
    final List             customers;


    CustomerListClickListener(UserMenuFragment fragment, List customers) {
        this.fragment = fragment;
        this.customers = customers;
    }


    @Override
    public void onClick(View v) {
        fragment.showCustomerPopup(customers);
    }
}
