/*
 * Opens a ButtonSettingsFragment for the owner fragment's address, using the owner's routeTo with
 * true and null.
 */
package unnamed;

import android.view.View;

class ClickHandler implements View.OnClickListener {

    final AddressDetailFragment owner;

    ClickHandler(AddressDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final ButtonSettingsFragment buttonSettingsFragment = new ButtonSettingsFragment();
        buttonSettingsFragment.setAddress(owner.address);
        owner.routeTo(buttonSettingsFragment, true, null);
    }
}
