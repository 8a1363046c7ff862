package unnamed;

/**
 * Told of every edit in a form field. By default an edit counts as a change of the form.
 */
public interface InputListener {

    default void onInputChanged() {
        if (this instanceof ChangeListener) {
            ((ChangeListener) this).onChange();
        }
    }

    default void onValueChanged(String value) {
        onInputChanged();
    }
}
