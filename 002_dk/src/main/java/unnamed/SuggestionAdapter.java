/*
 * Keeps two lists: items, holding every contact given, and shown, the filtered view that getCount,
 * getItem and getView read. select builds a filtered copy while holding the lock on items, and
 * apply copies it into shown and refreshes the list. Both setItems and the Filter end this way.
 * The search text is saved in constraint when results are published, so setItems with keepFilter
 * can apply it again to new contacts.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.model.NamedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact suggestions (name and number) for the give-access search. The filter matches name or
 * number, leaves out the contacts already picked, and always ends with the "add contact" row.
 */
public class SuggestionAdapter extends ArrayAdapter<NamedValue> {
    /** The row that opens the system's new-contact screen. */
    public static final NamedValue ADD_CONTACT_ITEM = new NamedValue(null, null);

    /**
     * Guarded by its own monitor, because performFiltering reads it on the Filter's worker thread
     * while the UI thread may replace it.
     */
    private final List<NamedValue> items = new ArrayList<>();
    private final List<NamedValue> shown = new ArrayList<>();
    private List<NamedValue> excludedItems = new ArrayList<>();
    /**
     * Starts empty, so the first select lists every contact; select also treats a null search as
     * empty.
     */
    private CharSequence constraint = "";

    public SuggestionAdapter(Context context, List<NamedValue> items) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
        setItems(items, false);
    }

    /** Replaces the contacts; keepFilter keeps the current search text applied. */
    public void setItems(List<NamedValue> list, boolean keepFilter) {
        synchronized (items) {
            items.clear();
            items.addAll(list);
        }
        if (!keepFilter) {
            constraint = "";
        }
        apply(select(constraint));
    }

    public void setExcludedItems(List<NamedValue> excluded) {
        // The copy takes effect at the next select; rows already shown are not filtered again.
        excludedItems = new ArrayList<>(excluded);
    }

    @Override
    public void add(NamedValue item) {
        synchronized (items) {
            // Changes items only; shown stays as it is until the next setItems or filtering.
            items.add(item);
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public NamedValue getItem(int position) {
        return shown.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        NamedValue item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item == ADD_CONTACT_ITEM
                ? getContext().getString(R.string.add_contact) : item.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(item == ADD_CONTACT_ITEM ? "" : item.getValue());
        return view;
    }

    private List<NamedValue> select(CharSequence text) {
        String query = text == null ? "" : text.toString().toLowerCase();
        List<NamedValue> result = new ArrayList<>();
        synchronized (items) {
            for (NamedValue item : items) {
                // A contact matches when its name or number contains the query, ignoring case;
                // e.g. query "45" matches number "12345". An empty query matches any contact whose
                // name or number is not null.
                if (!excludedItems.contains(item) && (contains(item.getName(), query) || contains(item.getValue(), query))) {
                    result.add(item);
                }
            }
        }
        // Appended after the matches even when none match, so the list is never empty.
        result.add(ADD_CONTACT_ITEM);
        return result;
    }

    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase().contains(query);
    }

    private void apply(List<NamedValue> result) {
        shown.clear();
        shown.addAll(result);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                results.values = select(text);
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Stored on the UI thread together with the results it produced, so a later
                // setItems(list, true) uses it again.
                constraint = text;
                apply((List<NamedValue>) results.values);
            }
        };
    }
}
