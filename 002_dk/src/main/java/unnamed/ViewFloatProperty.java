/*
 * Named float property for views. Both accessors cast the target to View and go through the
 * ViewProperties wrapper, so a target that is not a View throws ClassCastException.
 */
package unnamed;

import android.view.View;

final class ViewFloatProperty extends FloatProperty {

    ViewFloatProperty(String name) {
        super(name);
    }

    @Override
    public void set(Object object, float value) {
        ViewProperties.wrap((View) object).writeValue(value);
    }

    @Override
    public Object get(Object object) {
        return ViewProperties.wrap((View) object).readValue();
    }
}
