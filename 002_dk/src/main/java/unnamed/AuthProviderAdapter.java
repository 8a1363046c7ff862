/*
 * Lists login providers in a plain one-line list and sets each row's text from the provider's
 * display name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.telsazo.library.model.login.AuthProvider;

import java.util.List;

/**
 * Rows of login providers, each showing the provider's display name.
 */
public class AuthProviderAdapter extends ArrayAdapter<AuthProvider> {

    public AuthProviderAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setProviders(List<AuthProvider> providers) {
        // Clearing first makes this call a full replace rather than an append.
        clear();
        addAll(providers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // The base adapter fills the row with toString(), and this line overwrites that text with
        // the display name.
        row.setText(getItem(position).getDisplayName());
        return row;
    }
}
