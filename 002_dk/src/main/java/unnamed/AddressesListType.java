package unnamed;

import java.util.List;

import dk.telsazo.library.model.Address;

/**
 * Keeps the type argument List<Address> in the superclass signature, so Gson can read it despite
 * erasure.
 */
class AddressesListType extends com.google.gson.reflect.TypeToken<List<Address>> {
}
