package dk.telsazo.action;

/**
 * Asks for text to be put on the clipboard under a label; posted when an error message is tapped.
 */
public class ClipboardCopyAction {
    private final String label;
    private final String text;

    public ClipboardCopyAction(String label, String text) {
        this.label = label;
        this.text = text;
    }
}
