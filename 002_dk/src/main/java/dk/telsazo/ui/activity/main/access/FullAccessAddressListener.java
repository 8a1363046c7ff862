package dk.telsazo.ui.activity.main.access;

import dk.telsazo.library.model.Address;

/**
 * For full access, the chosen address is stored and the FULL access screen opens at once, with no
 * time settings step.
 */
class FullAccessAddressListener implements FragmentGiveAccess.AddressSelectionListener {
    final GiveAccessActionListener outer;

    FullAccessAddressListener(GiveAccessActionListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAddressSelected(Address address) {
        outer.fragment.address = address;
        outer.fragment.openAccessScreen(FragmentGiveAccess.AccessType.FULL);
    }
}
