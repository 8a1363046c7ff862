/*
 * Orders AddressReasons by address name using String.compareTo, so the order is case-sensitive. An
 * entry without an address sorts as an empty name, ahead of every non-empty name. The activity
 * argument is ignored.
 */
package dk.telsazo.ui.activity.main.keys;

import dk.telsazo.library.model.AddressReasons;

import java.util.Comparator;

class KeyNameComparator implements Comparator {
    KeyNameComparator(ActivityKeys activity) {
    }

    @Override public int compare(Object lhs, Object rhs) {
        AddressReasons addressReasons1 = (AddressReasons) lhs;
        AddressReasons addressReasons2 = (AddressReasons) rhs;
        String name1 = addressReasons1.getAddress() != null ? addressReasons1.getAddress().getName() : "";
        String name2 = addressReasons2.getAddress() != null ? addressReasons2.getAddress().getName() : "";
        return name1.compareTo(name2);
    }
}
