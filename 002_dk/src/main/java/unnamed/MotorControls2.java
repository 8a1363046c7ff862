/*
 * Value object for four ints, x1, y1, x2 and y2. toSerialString writes them joined by semicolons
 * in that order, and the string constructor reads four semicolon-separated parts in the same
 * order. equals and hashCode both use all four fields.
 */
package unnamed;

public class MotorControls2 {
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact class, so an instance of a subclass is never equal to a
        // MotorControls2.
        if (MotorControls2.class != obj.getClass()) {
            return false;
        }
        final MotorControls2 other = (MotorControls2) obj;
        if (x2 != other.x2) {
            return false;
        }
        if (y2 != other.y2) {
            return false;
        }
        if (x1 != other.x1) {
            return false;
        }
        if (y1 != other.y1) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810.
        int result = x1;
        result = 31 * result + y1;
        result = 31 * result + x2;
        result = 31 * result + y2;
        return result;
    }

    private int x1, y1, x2, y2;

    public MotorControls2() {
    }

    public MotorControls2(final int x1, final int y1, final int x2, final int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * Null input or a part count other than four throws IllegalArgumentException, and a
     * non-numeric part throws ProtocolException2. For example, "1;2;3;4" gives x1=1, y1=2, x2=3
     * and y2=4.
     */
    public MotorControls2(final String value) throws ProtocolException2 {
        if (value == null) {
            throw new IllegalArgumentException("Null passed as a parameter");
        }
        String[] values = ByteUtils.split(value, ";");
        if (values.length != 4) {
            throw new IllegalArgumentException("Wrong number of parameters");
        }
        try {
            // Fields are assigned one by one, but any bad part still makes the constructor throw,
            // so no half-filled object is returned.
            this.x1 = Integer.valueOf(values[0]);
            this.y1 = Integer.valueOf(values[1]);
            this.x2 = Integer.valueOf(values[2]);
            this.y2 = Integer.valueOf(values[3]);
        } catch (final NumberFormatException nfe) {
            throw new ProtocolException2("Wrong MotorControls value format");
        }
    }

    public int getX2() {
        return x2;
    }

    public int getY2() {
        return y2;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public String toSerialString() {
        return x1 + ";" + y1 + ";" + x2 + ";" + y2;
    }
}
