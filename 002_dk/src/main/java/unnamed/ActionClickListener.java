/*
 * Click handler for a detail fragment: each click creates a new settings fragment, gives it the
 * owner's current address field, and asks the owner to route to it.
 */
package unnamed;

import android.view.View;

class ActionClickListener
implements View.OnClickListener {
    final AddressDetailFragment owner;

    ActionClickListener(AddressDetailFragment addressDetailFragment) {
        this.owner = addressDetailFragment;
    }

    @Override
    public void onClick(View view) {
        AddressSettingsFragment addressSettingsFragment = new AddressSettingsFragment();
        addressSettingsFragment.setAddress(this.owner.address);
        this.owner.routeTo(addressSettingsFragment, true, null);
    }
}
