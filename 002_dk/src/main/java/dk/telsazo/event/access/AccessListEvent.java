/*
 * Carries a list of address reasons. The list reference is kept as given, not copied.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.AddressReasons;

import java.util.List;

public class AccessListEvent {
    private List<AddressReasons> items;

    public AccessListEvent(List<AddressReasons> items) {
        this.items = items;
    }

    public List<AddressReasons> getItems() {
        return items;
    }
}
