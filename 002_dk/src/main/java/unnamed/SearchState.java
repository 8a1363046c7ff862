/*
 * Mutable holder for a boolean flag and a KeyEntry list; the list is null until setItems is
 * called.
 */
package unnamed;

import java.util.List;

public class SearchState {
    private boolean flag;

    private List<KeyEntry> items;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public List<KeyEntry> getItems() {
        return items;
    }

    public void setItems(List<KeyEntry> items) {
        this.items = items;
    }
}
