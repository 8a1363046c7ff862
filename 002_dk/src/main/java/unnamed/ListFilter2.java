/*
 * Filters a ScheduleAdapter's entries by address name for Android's Filter machinery.
 * performFiltering builds a new list from owner.filteredItems and keeps the entries whose address
 * name contains the constraint, ignoring case, or keeps every entry when the constraint is empty.
 * publishResults then clears the adapter, swaps that list into owner.items and notifies the view.
 * This class only reads the source list, so each query starts again from the full set.
 */
package unnamed;

import android.widget.Filter;

import dk.telsazo.library.model.AddressReasons;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter Filter class
 */
@SuppressWarnings("all")
class ListFilter2 extends Filter {

    final ScheduleAdapter owner;

    /**
     * Constructor setting reference to the owning adapter
     *  @param owner
     */
    ListFilter2(ScheduleAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        try {
            FilterResults rezultate = new FilterResults();
            // A null constraint throws here; the exception is caught below and null is returned.
            // For example, "ma" keeps an entry whose address is named "Main Street".
            if (constraint.length() > 0) {
                List<AddressReasons> rezultateFiltrate = new ArrayList<>();

                for (AddressReasons act : owner.filteredItems) {
                    if (act.getAddress() != null && act.getAddress().getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        rezultateFiltrate.add(act);
                    }
                }
                rezultate.count = rezultateFiltrate.size();
                rezultate.values = rezultateFiltrate;
            } else {
                // Add original values
                ArrayList<AddressReasons> valoriFiltrate = new ArrayList<>(owner.filteredItems);
                rezultate.count = valoriFiltrate.size();
                rezultate.values = valoriFiltrate;
            }
            return rezultate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Invoked in the UI thread to publish the filtering results in the user interface.
    @Override
    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
        // Null results, as returned after a caught exception, still clear the adapter but leave
        // owner.items pointing at its previous list.
        List<AddressReasons> filteredResults = filterResults != null ? (List<AddressReasons>) filterResults.values : null;
        owner.clear();
        if (filteredResults != null) {
            owner.items = filteredResults;
        }

        owner.notifyDataSetChanged();
    }
}
