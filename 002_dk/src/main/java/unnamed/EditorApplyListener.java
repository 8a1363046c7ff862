package unnamed;

/**
 * The EditorActionListener of an Applicable page.
 */
public class EditorApplyListener extends EditorActionListener {

    public EditorApplyListener(Applicable target) {
        super(target);
    }
}
