/*
 * Holds one int value, fixed at construction, with no range check.
 */
package dk.telsazo.action;

public class IntValueAction {
    private int value;

    public IntValueAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
