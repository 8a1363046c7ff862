/*
 * Holds three LED on/off flags. toKeyString produces the "one;two;three" text form, and the string
 * constructor parses that form back. Equality and hashing compare all three flags.
 */
package unnamed;

public class LedMask {
    private boolean ledThree;
    private boolean ledOne;
    private boolean ledTwo;

    public LedMask(boolean flag, boolean flag1, boolean flag2) {
        ledOne = flag;
        ledTwo = flag1;
        ledThree = flag2;
    }

    public boolean getLedThree() {
        return ledThree;
    }

    public boolean getLedOne() {
        return ledOne;
    }

    public boolean getLedTwo() {
        return ledTwo;
    }

    public String toKeyString() {
        StringBuffer stringbuffer = new StringBuffer();
        // For example, flags (true,false,true) give "true;false;true".
        stringbuffer.append(ledOne).append(";");
        stringbuffer.append(ledTwo).append(";");
        stringbuffer.append(ledThree);
        return stringbuffer.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so a subclass instance never equals a LedMask.
        if (LedMask.class != obj.getClass())
            return false;
        LedMask ledmask = (LedMask) obj;
        if (ledThree != ledmask.ledThree)
            return false;
        if (ledOne != ledmask.ledOne)
            return false;
        if (ledTwo != ledmask.ledTwo)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each flag sets its own bit, so the eight combinations hash to distinct values 0 to 7.
        // For example, ledOne and ledThree set give 2|1 = 3.
        return (ledThree ? 1 : 0) | (ledOne ? 2 : 0) | (ledTwo ? 4 : 0);
    }

    /**
     * Null input throws IllegalArgumentException. A token count other than three also throws
     * IllegalArgumentException.
     */
    public LedMask(String s) throws ProtocolException2 {
        if (s == null)
            throw new IllegalArgumentException("Null passed as a parameter");
        String as[] = ByteUtils.split(s, ";");
        if (as.length != 3)
            throw new IllegalArgumentException("Wrong number of parameters");
        try {
            // Only a case-insensitive "true" sets a flag; any other token means false. For
            // example, "TRUE;no;false" parses as true,false,false.
            ledOne = as[0].equalsIgnoreCase(String.valueOf(true));
            ledTwo = as[1].equalsIgnoreCase(String.valueOf(true));
            ledThree = as[2].equalsIgnoreCase(String.valueOf(true));
        } catch (NumberFormatException numberformatexception) {
            throw new ProtocolException2("Wrong LEDMask value format");
        }
    }
}
