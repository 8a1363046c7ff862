/*
 * Holds one int value, fixed at construction, with no range check.
 */
package dk.telsazo.action;

public class IndexAction {
    private int value;

    public IndexAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
