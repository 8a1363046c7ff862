package unnamed;

/**
 * The EditorActionListener of a Submittable page.
 */
public class EditorSubmitListener extends EditorActionListener {

    public EditorSubmitListener(Submittable target) {
        super(target);
    }
}
