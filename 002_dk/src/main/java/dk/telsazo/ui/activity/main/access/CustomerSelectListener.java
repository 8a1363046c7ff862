package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import dk.telsazo.R;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.UserManager;

import java.util.List;

class CustomerSelectListener implements AdapterView.OnItemClickListener {
    final ContactsAccessFragment outer;
    final List customers;
    final PopupWindow popup;

    CustomerSelectListener(ContactsAccessFragment outer, List customers, PopupWindow popup) {
        this.outer = outer;
        this.customers = customers;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both action buttons stay disabled until a customer is picked.
        outer.primaryButton.setEnabled(true);
        outer.secondaryButton.setEnabled(true);
        // position indexes the customers list, so that list must be in the same order as the
        // adapter.
        outer.selectedCustomer = ((Customer) customers.get(position));
        UserManager.getInstance().changeCustomer(outer.selectedCustomer, outer.getActivity());
        // The status shows the "own" label for the user's own customer and the customer's
        // toString() otherwise.
        if (outer.selectedCustomer.equals(User.getCurrent().getCustomer())) {
            outer.statusText.setText(R.string.customer_own);
        } else {
            outer.statusText.setText(outer.selectedCustomer.toString());
        }

        popup.dismiss();
    }
}
