/*
 * Orders ProductInfo items by the text of each one's string resource. String.compareTo makes the
 * order case-sensitive by character code rather than locale-aware.
 */
package dk.telsazo.manager;

import android.content.Context;

import java.util.Comparator;

class StringResourceComparator implements Comparator {
    final Context context;

    StringResourceComparator(CountryManager countryManager, Context context) {
        this.context = context;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.context.getString(((ProductInfo) lhs).getId()).compareTo(this.context.getString(
                ((ProductInfo) rhs).getId()));
    }
}
