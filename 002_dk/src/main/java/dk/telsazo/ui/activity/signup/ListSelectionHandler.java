/*
 * Moves the country dialog's highlighted row when an item is tapped, without committing the choice
 * to the manager.
 */
package dk.telsazo.ui.activity.signup;

import unnamed.CountryListAdapter;

class ListSelectionHandler implements CountryListAdapter.OnItemSelectedListener {
    final CountryListAdapter adapter;

    /**
     * The listener argument is not kept; only the adapter is needed.
     */
    ListSelectionHandler(final CountryPickerClickListener countryPickerClickListener, final CountryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(final int n) {
        // Move the selection and redraw both the new and the previous row
        final int previous = this.adapter.getSelectedIndex();
        this.adapter.setSelectedIndex(n);
        this.adapter.notifyItemChanged(n);
        // If the same row is tapped again, both notifications refresh that one row.
        this.adapter.notifyItemChanged(previous);
    }
}
