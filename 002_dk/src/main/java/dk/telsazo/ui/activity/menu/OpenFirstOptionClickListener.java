/*
 * Opens EditAddressFragment for the detail page's Address object through the detail fragment's
 * navigateTo, passing null as the second argument.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class OpenFirstOptionClickListener implements View.OnClickListener {
    final AddressDetailFragment fragment;

    OpenFirstOptionClickListener(AddressDetailFragment fd) {
        fragment = fd;
    }

    @Override public void onClick(View v) {
        EditAddressFragment f = new EditAddressFragment();
        f.setAddress(fragment.address);
        fragment.navigateTo(f, null);
    }
}
