/*
 * Mutable holder for a list of KeyEntry items with a count, a limit and an enabled flag; values
 * stay 0, false and null until set.
 */
package unnamed;

import java.util.List;

public class ItemListState {
    private int count;
    private boolean enabled;
    private List<KeyEntry> items;
    private int limit;

    public int getLimit() {
        return this.limit;
    }

    public int getCount() {
        return this.count;
    }

    public List<KeyEntry> getItems() {
        return this.items;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setLimit(int i) {
        this.limit = i;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<KeyEntry> list) {
        this.items = list;
    }
}
