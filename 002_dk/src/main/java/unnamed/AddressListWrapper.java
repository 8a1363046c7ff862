package unnamed;

import dk.telsazo.library.model.Address;

import java.util.List;

/**
 * Public field holding the loaded addresses as given, not a copy.
 */
public class AddressListWrapper {
    public final List<Address> addresses;

    public AddressListWrapper(List<Address> addresses) {
        this.addresses = addresses;
    }
}
