/*
 * Holds a default and a maximum transmit strength as a pair of ints that can be parsed from and
 * written to a semicolon-separated string. The string form puts the default first and the maximum
 * second, while the two-int constructor takes the maximum first. The bound constants are not
 * applied by any constructor or setter shown here.
 */
package dk.telsazo.ep;

import dk.telsazo.utils.Utils;

public class TxSignalStrength {
    public static final short HIGHEST_MAX_TX_SIGNAL_STRENGTH = 4;
    public static final short LOWEST_MAX_TX_SIGNAL_STRENGTH = -27;
    public static final short HIGHEST_DEFAULT_TX_SIGNAL_STRENGTH = 4;
    public static final short LOWEST_DEFAULT_TX_SIGNAL_STRENGTH = -27;
    private int defaultStrength;
    private int maxStrength;

    /**
     * Accepts exactly two fields, "default;max". For example "-4;4" gives a default of -4 and a
     * maximum of 4. Any other field count throws IllegalArgumentException, and non-numeric text
     * throws EpException.
     */
    public TxSignalStrength(String serializedTxSignalStrength) throws EpException {
        if (serializedTxSignalStrength == null) {
            throw new IllegalArgumentException("Null passed as a parameter");
        }
        final String[] txStrengthArray = Utils.split(serializedTxSignalStrength, ";");

        if (txStrengthArray.length != 2) {
            throw new IllegalArgumentException("Wrong number of parameters");
        }
        try {
            maxStrength = Integer.valueOf(txStrengthArray[1]);

            defaultStrength = Integer.valueOf(txStrengthArray[0]);

        } catch (NumberFormatException nfe) {
            throw new EpException("Wrong TxSignalStrength value format");
        }
    }

    /**
     * The argument order is max then default, the reverse of the string form.
     */
    public TxSignalStrength(final int maxStrength, final int defaultStrength) {
        this.defaultStrength = defaultStrength;
        this.maxStrength = maxStrength;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        final TxSignalStrength txSignalStrength = (TxSignalStrength) other;
        if (defaultStrength != txSignalStrength.defaultStrength) {
            return false;
        }
        if (maxStrength != txSignalStrength.maxStrength) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes both fields so that swapping them usually changes the hash. For example default 1
        // and max 2 gives 33, while default 2 and max 1 gives 63.
        return 31 * defaultStrength + maxStrength;
    }

    public int getDefaultStrength() {
        return defaultStrength;
    }

    public int getMaxStrength() {
        return maxStrength;
    }

    /**
     * Writes "default;max", the order the string constructor reads.
     */
    public String serialize() {
        String resultString;
        resultString = defaultStrength + ";";
        resultString += maxStrength;
        return resultString;
    }

    public void setDefaultStrength(final int defaultStrength) {
        this.defaultStrength = defaultStrength;
    }

    public void setMaxStrength(final int maxStrength) {
        this.maxStrength = maxStrength;
    }

    @Override
    public String toString() {
        // Uses a comma and space, so this text is not accepted by the string constructor.
        return defaultStrength + ", " + maxStrength;
    }

}
