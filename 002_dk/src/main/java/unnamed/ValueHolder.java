/*
 * Mutable holder for a single int, initially 0.
 */
package unnamed;

public class ValueHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
