/*
 * Handles a tap in the customer popup. It records the chosen customer on the fragment and asks the
 * user manager to switch to it unless it is the unknown placeholder. It then refreshes the
 * fragment's message and closes the popup.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.manager.UserManager;

import java.util.List;

class CustomerItemClickListener implements AdapterView.OnItemClickListener {
    final UserMenuFragment           fragment;
    final List             customers;
    final PopupWindow              popup;


    CustomerItemClickListener(UserMenuFragment fragment, List customers, PopupWindow popup) {
        this.fragment = fragment;
        this.customers = customers;
        this.popup = popup;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // This is the same list the adapter shows, so the clicked position indexes it directly.
        fragment.selectedCustomer = (Customer) customers.get(position);
        // The placeholder is not switched to. Only the subtitle shows its name, while real
        // customers go through changeCustomer.
        if (Customer.UNKNOWN.equals(fragment.selectedCustomer)) {
            fragment.titleBar.setSubtitle(fragment.selectedCustomer.toString());
        } else {
            UserManager.getInstance().changeCustomer(fragment.selectedCustomer, fragment.getActivity());
        }
        fragment.updateMessage(fragment.selectedCustomer);
        // The popup is dismissed for every pick, including the placeholder.
        popup.dismiss();
    }
}
