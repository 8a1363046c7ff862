/*
 * Opens KeySettingsFragment for the same Address object as the detail page, through the detail
 * fragment's navigateTo with null as the second argument.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import unnamed.KeySettingsFragment;

class OpenThirdOptionClickListener implements View.OnClickListener {
    final AddressDetailFragment fragment;

    OpenThirdOptionClickListener(AddressDetailFragment fd) {
        fragment = fd;
    }

    @Override public void onClick(View v) {
        KeySettingsFragment f = new KeySettingsFragment();
        f.setAddress(fragment.address);
        fragment.navigateTo(f, null);
    }
}
