/*
 * Lists customers with ArrayAdapter's usual row text, but relabels the signed-in user's own
 * customer with a fixed string resource.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

class CustomerAdapter extends ArrayAdapter<Customer> {
    CustomerAdapter(UserMenuFragment fragment, Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent's getView binds the item's text on every call, so a recycled row never keeps
        // the 'me' label from an earlier position. Only the row whose item equals the user's
        // customer is overwritten.
        View         view   = super.getView(position, convertView, parent);
        TextView     title  = (TextView) view.findViewById(android.R.id.text1);
        Customer currentCustomer;
        currentCustomer = User.getCurrent().getCustomer();
        if (getItem(position).equals(currentCustomer)) {
            title.setText(R.string.customer_list_me);
        }
        return view;
    }
}
