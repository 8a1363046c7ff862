/*
 * Animatable translationX property whose get and set go through the ViewProperties instance for
 * the target. The target must be a View, or the cast fails, and get returns the float boxed as an
 * Object.
 */
package unnamed;

import android.view.View;

final class TranslationXProperty extends PropertyAccessor {

    TranslationXProperty(String propertyName) {
        super(propertyName);
    }


    @Override
    public Object get(Object target) {
        return ViewProperties.getInstance((View) target).getTranslationX();
    }


    @Override
    public void set(Object target, float value) {
        ViewProperties.getInstance((View) target).setTranslationX(value);
    }

}
