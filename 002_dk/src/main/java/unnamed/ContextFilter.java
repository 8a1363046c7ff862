/*
 * A ListFilter over the registry's storage that accepts values equal to false and items whose
 * status reports active.
 */
package unnamed;

import android.content.Context;

public class ContextFilter extends ListFilter {

    @Override
    boolean matchesValue(Object o) {
        // Values must be Boolean, or the cast throws ClassCastException.
        return !((Boolean)o).booleanValue();
    }

    @Override
    boolean matchesItem(FilterItem filteritem) {
        return filteritem.status.isActive();
    }

    public ContextFilter(Context context) {
        super(ComponentRegistry.getInstance(context).getStorage());
    }
}
