/*
 * Each row is built by the stock ArrayAdapter first. When the item equals the logged-in user's
 * customer, its android.R.id.text1 label is then overwritten with the customer_list_me string. The
 * fragment argument is not used.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

/*
 * Adapter that shows a fixed label in place of the current user's own customer.
 */
class CustomerArrayAdapter extends ArrayAdapter<Customer> {
    CustomerArrayAdapter(AddressListFragment o, Context context, int layout, int textview, List objects) {
        super(context, layout, textview, objects);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View result = super.getView(position, convertView, parent);
        // User.getCurrent() must be non-null whenever a row is drawn.
        if (getItem(position).equals(User.getCurrent().getCustomer())) {
            ((TextView) result.findViewById(android.R.id.text1)).setText(R.string.customer_list_me);
        }
        return result;
    }
}
