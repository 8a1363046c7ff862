package unnamed;

import android.text.Editable;

/**
 * A form that is applied as a whole. onConfirmed comes from a field whose input was confirmed.
 */
public interface ChangeListener {

    boolean apply();

    default void onChange() {
    }

    default void onConfirmed(Editable text) {
        onChange();
    }
}
