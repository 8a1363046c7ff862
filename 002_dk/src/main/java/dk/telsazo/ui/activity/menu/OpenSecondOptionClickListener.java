/*
 * Opens LockSettingsFragment for the same Address object as the detail page, through the detail
 * fragment's navigateTo with null as the second argument.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import unnamed.LockSettingsFragment;

class OpenSecondOptionClickListener implements View.OnClickListener {
    final AddressDetailFragment fragment;

    OpenSecondOptionClickListener(AddressDetailFragment fd) {
        fragment = fd;
    }

    @Override public void onClick(View v) {
        LockSettingsFragment f = new LockSettingsFragment();
        f.setAddress(fragment.address);
        fragment.navigateTo(f, null);
    }
}
