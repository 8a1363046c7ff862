package dk.telsazo.ui.activity.main.access;

import dk.telsazo.library.model.Address;

/**
 * For timed access, the chosen address is stored and the time settings screen is shown next.
 */
class AddressPickListener implements FragmentGiveAccess.AddressSelectionListener {
    final GiveAccessActionListener outer;

    AddressPickListener(GiveAccessActionListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAddressSelected(Address address) {
        outer.fragment.address = address;
        outer.fragment.showTimedAccessScreen();
    }
}
