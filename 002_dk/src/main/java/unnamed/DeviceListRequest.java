/*
 * Captures the generic type List<AddressReasons> for Gson through a TypeToken subclass.
 */
package unnamed;

import java.util.List;

import dk.telsazo.library.model.AddressReasons;

class DeviceListRequest extends com.google.gson.reflect.TypeToken<List<AddressReasons>> {
    DeviceListRequest() {
    }
}
