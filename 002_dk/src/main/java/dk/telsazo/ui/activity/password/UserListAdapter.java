/*
 * Builds the label for each row of the account picker from the User shown in it.
 */
package dk.telsazo.ui.activity.password;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

import unnamed.TextBuilder;

class UserListAdapter extends ArrayAdapter<User> {


	/**
	 * The fragment argument is accepted but not kept.
	 */
	UserListAdapter(UserSelectFragment fragment, Context context, int resource, int textViewResourceId, List<User> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View root =  super.getView(position, convertView, parent);
		TextView t = (TextView) root.findViewById(android.R.id.text1);
		String name = "";
		// Users whose customer has a type other than PRIVATE are labelled with their login, " / "
		// and their customer id, joined by TextBuilder.
		if (getItem(position).getCustomer() != null && !Customer.Type.PRIVATE.equals(getItem(position).getCustomer().getCustomerType())) {
			name = getItem(position).getLogin();
			if (getItem(position).getCustomer() != null) {
				name = TextBuilder.of(name, " / ").append(getItem(position).getCustomer().getCustomerId()).toString();
			}
		} else {
			// Users without a customer, or with a PRIVATE one, get first and last name; first name
			// "Anna" with no last name gives "Anna " trimmed to "Anna".
			name = TextUtils.isEmpty(getItem(position).getFirstName()) ? "" : getItem(position).getFirstName() + " " ;
			name = TextUtils.isEmpty(getItem(position).getLastName()) ? name : TextBuilder.of(name).append(getItem(position).getLastName()).toString();
			name = name.trim();
			// When both names are empty, the mobile number is shown instead.
			if (name.length() == 0) {
				name = getItem(position).getMobile();
			}
		}
		t.setText(name);
		return root;
	}
}
