/*
 * The row position indexes the captured list, so that list must be in the same order as the
 * popup's rows. The change goes to the UserManager singleton with the fragment's activity. The
 * comparison with User.getCurrent().getCustomer() happens after that call, and otherwise the
 * subtitle uses the customer's toString. The popup is dismissed last.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import dk.telsazo.R;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.UserManager;

import java.util.List;

/*
 * Switches to the chosen customer and shows it as the title bar subtitle.
 */
class CustomerSelectListener implements AdapterView.OnItemClickListener {
    final AddressListFragment menu;
    final List customers;
    final PopupWindow popup;

    CustomerSelectListener(AddressListFragment o, List list, PopupWindow win) {
        menu = o;
        customers = list;
        popup = win;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Customer customer = (Customer) customers.get(position);
        UserManager.getInstance().changeCustomer(customer, menu.getActivity());
        if (customer.equals(User.getCurrent().getCustomer())) {
            menu.titleBar.setSubtitle(menu.getString(R.string.customer_list_me));
        } else {
            menu.titleBar.setSubtitle(customer.toString());
        }
        popup.dismiss();
    }
}
