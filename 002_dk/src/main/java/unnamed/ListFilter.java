/*
 * Abstract filter over a list of items. Subclasses decide which items match and whether the
 * current value matches. updateItems collects the matching items' a strings, then calls manager.a
 * when any matched or manager.b when none did. Each change of items, value or listener reports the
 * selected ids to the listener, cast to FilterListener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFilter<T> implements TypedCallback<T> {
    private final List<String> selected;
    private Ya<T> manager;
    private Callback callback;
    private T currentValue;

    ListFilter(final Ya<T> manager) {
        this.selected = new ArrayList<String>();
        this.manager = manager;
    }

    private void notifyListener() {
        if (!selected.isEmpty() && callback != null) {
            // A non-null value that fails matchesValue sends the ids to onItemsMatched; a null or
            // matching value sends them to onItemsUnmatched. Nothing is sent while no id is
            // selected or no listener is set.
            if (currentValue != null && !matchesValue(currentValue)) {
                ((FilterListener)callback).onItemsMatched(selected);
            } else {
                ((FilterListener)callback).onItemsUnmatched(selected);
            }
        }
    }

    abstract boolean matchesValue(final T value);

    abstract boolean matchesItem(final ob item);

    public void setListener(final Callback listener) {
        // Setting the same listener again sends nothing, while a new listener gets the current
        // state at once.
        if (callback != listener) {
            callback = listener;
            notifyListener();
        }
    }

    public void updateItems(final List<ob> items) {
        // Rebuilt from scratch on each call. An id that occurs on two matching items is added
        // twice.
        selected.clear();

        for (final ob item : items) {
            if (matchesItem(item)) {
                selected.add(item.a);
            }
        }
        if (selected.isEmpty()) {

            manager.b(this);
        } else {
            manager.a(this);
        }

        notifyListener();
    }

    public void setValue(final T value) {
        currentValue = value;
        notifyListener();
    }

    public void clearItems() {
        // Calls manager.b only when something was selected. Unlike updateItems, it does not notify
        // the listener.
        if (!selected.isEmpty()) {
            selected.clear();
            manager.b(this);
        }
    }
    public boolean isSelected(final String id) {
        // True only when a value is set, that value matches, and id is among the selected ones.
        return currentValue != null && matchesValue(currentValue) && selected.contains(id);
    }

    public interface Callback {
    }
}
