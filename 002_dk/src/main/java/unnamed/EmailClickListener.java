/*
 * A new LockSettingsFragment2 is given the owner's address before routing, so the page opens for
 * the same lock; each tap creates a fresh page.
 */
package unnamed;

import android.view.View;

/**
 * Opens the lock information page for the same address.
 */
class EmailClickListener implements View.OnClickListener {
    final AddressDetailFragment owner;

    EmailClickListener(AddressDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        LockSettingsFragment2 fragment = new LockSettingsFragment2();
        fragment.setAddress(owner.address);
        owner.routeTo(fragment, true, null);
    }
}
