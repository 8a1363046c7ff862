/*
 * Orders Address objects by comparing their short names as strings in natural order, and the
 * constructor ignores its argument.
 */
package dk.telsazo.manager;

import dk.telsazo.library.model.Address;

import java.util.Comparator;

class AddressComparator implements Comparator {

    AddressComparator(AccessManager accessManager) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return ((Address) obj).getShortName().compareTo(((Address) obj2).getShortName());
    }
}
