package dk.telsazo.ui.activity.main.access;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

/**
 * The layout must contain an android.R.id.text1 TextView. The current user's customer is labelled
 * with the "own" string instead of its default text.
 */
class CustomerAdapter extends ArrayAdapter<Customer> {
    CustomerAdapter(ContactsAccessFragment fragment, Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        Customer item = getItem(position);
        if (item.equals(User.getCurrent().getCustomer())) {
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            text.setText(R.string.customer_own);
        }

        return view;
    }
}
