/*
 * Four integer motor timing settings (open timeout and divider, close timeout and divider) that
 * travel as ';'-joined text through EpClient.getMotorControls and setMotorControls. The string
 * constructor and serialize use the same field order, so parsing a serialized value gives an equal
 * object. equals and hashCode compare all four fields.
 */
package dk.telsazo.ep;

import dk.telsazo.utils.Utils;

public class MotorControls {

    private int openTimeout;
    
    private int openTimeoutDivider;

    private int closeTimeout;
    
    private int closeTimeoutDivider;
    
    public MotorControls(int openTimeout, int openTimeoutDivider, int closeTimeout, int closeTimeoutDivider) {
        this.openTimeout = openTimeout;
        this.openTimeoutDivider = openTimeoutDivider;
        this.closeTimeout = closeTimeout;
        this.closeTimeoutDivider = closeTimeoutDivider;
    }

    /**
     * Null and any part count other than four give IllegalArgumentException; a part that does not
     * parse gives EpException, e.g. "100;2;150;x".
     */
    public MotorControls(String serializedMotorControls) throws EpException {
        if (serializedMotorControls == null) {
            throw new IllegalArgumentException("Null passed as a parameter");
        }
        String[] values = Utils.split(serializedMotorControls, EpConstants.SEPARATOR_STRING);
        if (values.length != 4) {
            throw new IllegalArgumentException("Wrong number of parameters");
        }
        try {
            // Integer.valueOf accepts an optional sign but no spaces, so "100; 2;150;3" fails on "
            // 2".
            openTimeout = Integer.valueOf(values[0]);
            openTimeoutDivider = Integer.valueOf(values[1]);
            closeTimeout = Integer.valueOf(values[2]);
            closeTimeoutDivider = Integer.valueOf(values[3]);
        } catch (NumberFormatException nfe) {
            throw new EpException("Wrong MotorControls value format");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MotorControls other = (MotorControls) obj;
        if (closeTimeout != other.closeTimeout) {
            return false;
        }
        if (closeTimeoutDivider != other.closeTimeoutDivider) {
            return false;
        }
        if (openTimeout != other.openTimeout) {
            return false;
        }
        if (openTimeoutDivider != other.openTimeoutDivider) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold in close, closeDivider, open, openDivider order; e.g. all
        // four fields at 1 give ((1*31+1)*31+1)*31+1 = 30784.
        int result = closeTimeout;
        result = 31 * result + closeTimeoutDivider;
        result = 31 * result + openTimeout;
        result = 31 * result + openTimeoutDivider;
        return result;
    }

    public int getCloseTimeout() {
        return closeTimeout;
    }

    public int getCloseTimeoutDivider() {
        return closeTimeoutDivider;
    }

    public int getOpenTimeout() {
        return openTimeout;
    }

    public int getOpenTimeoutDivider() {
        return openTimeoutDivider;
    }

    /**
     * SEPARATOR_STRING is a String, so the ints are joined rather than summed, e.g. 100, 2, 150, 3
     * gives "100;2;150;3".
     */
    public String serialize() {
    	return openTimeout 
    			+ EpConstants.SEPARATOR_STRING 
    			+ openTimeoutDivider
    			+ EpConstants.SEPARATOR_STRING
    			+ closeTimeout
    			+ EpConstants.SEPARATOR_STRING
    			+ closeTimeoutDivider;
    }
    
    /**
     * The setters take any int without a range check, so zero or negative values pass through to
     * serialize.
     */
    public void setCloseTimeout(int closeTimeout) {
        this.closeTimeout = closeTimeout;
    }

    public void setCloseTimeoutDivider(int closeTimeoutDivider) {
        this.closeTimeoutDivider = closeTimeoutDivider;
    }

    public void setOpenTimeout(int openTimeout) {
        this.openTimeout = openTimeout;
    }

    public void setOpenTimeoutDivider(int openTimeoutDivider) {
        this.openTimeoutDivider = openTimeoutDivider;
    }

   
}
