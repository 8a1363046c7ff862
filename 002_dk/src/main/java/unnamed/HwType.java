/*
 * Wraps an integer hardware type code. The String constructor parses the text and accepts only
 * codes that index TYPE_NAMES, 0 to 15. It throws ProtocolException2 for out-of-range or
 * non-numeric input, while the int constructor keeps any value unchecked. Equality, hash and
 * toString all use the raw code.
 */
package unnamed;

public class HwType {
    // Names of the supported hardware types, indexed by value
    private static final String[] TYPE_NAMES = new String[16];

    static {
        TYPE_NAMES[0] = "UNDEFINED";
        TYPE_NAMES[1] = "STAIRCASE_DOOR";
        TYPE_NAMES[2] = "PRIVATE_DOOR";
        TYPE_NAMES[3] = "MOTORLOCK";
        TYPE_NAMES[4] = "STAIRCASE_MAX_POWER";
        TYPE_NAMES[5] = "USB_ME";
        TYPE_NAMES[6] = "LOCKABLE_MOTORLOCK";
        TYPE_NAMES[7] = "STRIKE";
        TYPE_NAMES[8] = "USB_ME_V11";
        TYPE_NAMES[9] = "KEYBOX_STAIRCASE";
        TYPE_NAMES[10] = "KEYBOX_PRIVATE";
        TYPE_NAMES[11] = "KEYBOX_STAIRCASE_MAX_POWER";
        TYPE_NAMES[12] = "MOTORLOCK_BLE";
        TYPE_NAMES[13] = "STRIKE_BLE";
        TYPE_NAMES[14] = "KEYBOX_PRIVATE_BLE";
        TYPE_NAMES[15] = "MOTORLOCK_V2_BLE";
    }

    private int value;

    public HwType(String value) throws ProtocolException2 {
        try {
            // Integer.valueOf throws NumberFormatException for null, empty, spaced or non-numeric
            // text, which is handled below. For example, "12" gives 12, and "16" is rejected
            // because the table holds only 16 entries.
            int intValue = Integer.valueOf(value);
            if (intValue < 0 || intValue >= TYPE_NAMES.length) {
                throw new ProtocolException2("Not supported HwType value: " + intValue);
            }
            this.value = intValue;
        } catch (NumberFormatException nfe) {
            // Reports the original text, since no number could be parsed from it.
            throw new ProtocolException2("Not supported HwType value: " + value);
        }
    }

    public HwType(int value) {
        // No range check, so codes such as -1 or 20 are stored as given.
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getValueString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HwType.class != o.getClass()) return false;

        HwType other = (HwType) o;
        if (value != other.value) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        // Returns the decimal code, e.g. "3", not the matching name from TYPE_NAMES.
        return getValueString();

    }
}
