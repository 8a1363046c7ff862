/*
 * Holds the timeout and radio timing settings as one value object that can be rebuilt from a
 * semicolon-separated string and turned back into one. The string constructor fills every field
 * from the text in a fixed order, and serialize writes the same order back, so parsing the output
 * of serialize gives an object equal to the source. The boolean constructor starts every field at
 * zero and only switches on clamping in the setters; parsed objects never clamp. The limitValues
 * flag is left out of equals, hashCode and the serialized form, so it does not survive a round
 * trip.
 */
package dk.telsazo.ep;

import dk.telsazo.utils.Utils;

/**
 * Configuration is stored as follows:
 * BuzzerTimeout ;UnlockSignalTimeout ;ReceiveTimeout ;ConnectionOpenTimeout
 * ;BLEAdvTimeout ;ClassicScanTimeout ;AutoResetTimeout ;AutoOffTimeout
 * ;InquiryScanInterval ;InquiryScanWindow ;PageScanInterval ;PageScanWindow
 * ;BLEConnectionMinInterval ;BLEConnectionMaxInterval ;BLEConnectionLatency
 * ;BLEConnectionTimeout ;BLEConnectionMinCELength ;BLEConnectionMaxCELength
 * ;BLEAdvertisingInterval
 */
public class Timeouts {

    /***
     * Whether the setters clamp values to their limits
     */
    private boolean limitValues = false;

    /**
     * Values are stored exactly as parsed or as left by the setters; nothing here checks that a
     * minimum is below its maximum or a window inside its interval.
     */
    private int buzzerTimeout;
    private int unlockSignalTimeout;
    /**
     * Along with autoResetTimeout, this is one of only two fields held as long, parsed with
     * Long.parseLong and clamped to 300000 rather than 30000 in its setter.
     */
    private long receiveTimeout;
    private int connectionOpenTimeout;
    private int bleAdvTimeout;
    private int classicScanTimeout;
    private long autoResetTimeout;
    private int autoOffTimeout;

    /**
     * These six fields use the same int parsing and 0..30000 clamping as the timeouts above.
     */
    private int inquiryScanInterval;
    private int inquiryScanWindow;
    private int pageScanInterval;
    private int pageScanWindow;
    private int bleConnectionMinInterval;
    private int bleConnectionMaxInterval;
    private int bleConnectionLatency;
    private int bleConnectionTimeout;
    /***
     * Minimal connection event length
     */
    private int bleConnectionMinCELength;
    /**
     * Maximum connection event length
     */
    private int bleConnectionMaxCELength;
    /***
     * BLE Advertising interval, -1 if missing from the serialized form
     */
    private int bleAdvertisingInterval;

    /**
     * Parses fields by position: index 0 is the buzzer timeout, up to index 17 for the maximum
     * connection event length, and an optional index 18 for the advertising interval. For example
     * "1;2;3;4;5;6;7;8;9;10;11;12;13;14;15;16;17;18" sets buzzerTimeout to 1 and
     * bleConnectionMaxCELength to 18, and sets the advertising interval to -1. Fields after index
     * 18 are ignored.
     */
    public Timeouts(final String serializedTimeouts) throws EpException {
        // A null input gets the unchecked IllegalArgumentException, not the checked EpException
        // used for bad numbers.
        if (serializedTimeouts == null) {
            throw new IllegalArgumentException("Null passed as a parameter");
        }
        final String[] timeoutsArray = Utils.split(serializedTimeouts, ";");

        // Fewer than 18 fields is a count error and throws IllegalArgumentException before any
        // parsing, so no field is partly filled.
        if (timeoutsArray.length < 18) {
            throw new IllegalArgumentException("Wrong number of parameters");
        }
        try {
            buzzerTimeout = Integer.parseInt(timeoutsArray[0]);
            unlockSignalTimeout = Integer.parseInt(timeoutsArray[1]);
            // Index 2 is parsed as a long; a value above Integer.MAX_VALUE is accepted here but
            // would fail in the int fields.
            receiveTimeout = Long.parseLong(timeoutsArray[2]);
            connectionOpenTimeout = Integer.parseInt(timeoutsArray[3]);
            bleAdvTimeout = Integer.parseInt(timeoutsArray[4]);
            classicScanTimeout = Integer.parseInt(timeoutsArray[5]);
            autoResetTimeout = Long.parseLong(timeoutsArray[6]);
            autoOffTimeout = Integer.parseInt(timeoutsArray[7]);
            inquiryScanInterval = Integer.parseInt(timeoutsArray[8]);
            inquiryScanWindow = Integer.parseInt(timeoutsArray[9]);
            pageScanInterval = Integer.parseInt(timeoutsArray[10]);
            pageScanWindow = Integer.parseInt(timeoutsArray[11]);
            bleConnectionMinInterval = Integer.parseInt(timeoutsArray[12]);
            bleConnectionMaxInterval = Integer.parseInt(timeoutsArray[13]);
            bleConnectionLatency = Integer.parseInt(timeoutsArray[14]);
            bleConnectionTimeout = Integer.parseInt(timeoutsArray[15]);
            bleConnectionMinCELength = Integer.parseInt(timeoutsArray[16]);
            bleConnectionMaxCELength = Integer.parseInt(timeoutsArray[17]);
            // A 19th field is optional, so strings written before the advertising interval existed
            // still parse.
            if (timeoutsArray.length > 18) {
                bleAdvertisingInterval = Integer.parseInt(timeoutsArray[18]);
            } else {
                // -1 marks the interval as missing. The boolean constructor leaves it at the Java
                // default of 0 instead.
                bleAdvertisingInterval = -1;
            }
        } catch (final NumberFormatException nfe) {
            // Any field that is not a decimal integer in range for its type ends up here. The
            // message does not say which field failed, and fields parsed earlier are already set
            // on the object being built.
            throw new EpException("Wrong Timeouts value format");
        }
    }

    /**
     * Create an object with default timeouts. The limitValues adjusts the
     * behavior of the object (see setters)
     *
     * @see #setAutoOffTimeout(int)
     * @see #setAutoResetTimeout(long)
     * @see #setBuzzerTimeout(int)
     * @see #setClassicScanTimeout(int)
     * @see #setConnectionOpenTimeout(int)
     * @see #setInquiryScanInterval(int)
     * @see #setInquiryScanWindow(int)
     * @see #setPageScanInterval(int)
     * @see #setBleAdvTimeout(int)
     * @see #setPageScanWindow(int)
     * @see #setReceiveTimeout(long)
     * @see #setUnlockSignalTimeout(int)
     * @see #setBleConnectionLatency(int)
     * @see #setBleConnectionMaxCELength(int)
     * @see #setBleConnectionMaxInterval(int)
     * @see #setBleConnectionMinCELength(int)
     * @see #setBleConnectionMinInterval(int)
     * @see #setBleConnectionTimeout(int)
     * @param limitValues
     *            whether the setters clamp values to their limits
     */
    public Timeouts(final boolean limitValues) {

        // Every timing field keeps its Java default of zero; only the setters read this flag.
        this.limitValues = limitValues;

    }

    /**
     * Compares all 19 stored values and ignores limitValues, so a clamping object and a parsed one
     * with the same numbers are equal.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // The class check, rather than instanceof, makes a subclass instance never equal to a
        // Timeouts.
        if (getClass() != other.getClass()) {
            return false;
        }
        final Timeouts timeouts = (Timeouts) other;
        if (autoOffTimeout != timeouts.autoOffTimeout) {
            return false;
        }
        if (autoResetTimeout != timeouts.autoResetTimeout) {
            return false;
        }
        if (bleAdvTimeout != timeouts.bleAdvTimeout) {
            return false;
        }
        if (bleConnectionLatency != timeouts.bleConnectionLatency) {
            return false;
        }
        if (bleConnectionMaxCELength != timeouts.bleConnectionMaxCELength) {
            return false;
        }
        if (bleConnectionMaxInterval != timeouts.bleConnectionMaxInterval) {
            return false;
        }
        if (bleConnectionMinCELength != timeouts.bleConnectionMinCELength) {
            return false;
        }
        if (bleConnectionMinInterval != timeouts.bleConnectionMinInterval) {
            return false;
        }
        if (bleConnectionTimeout != timeouts.bleConnectionTimeout) {
            return false;
        }
        if (buzzerTimeout != timeouts.buzzerTimeout) {
            return false;
        }
        if (classicScanTimeout != timeouts.classicScanTimeout) {
            return false;
        }
        if (connectionOpenTimeout != timeouts.connectionOpenTimeout) {
            return false;
        }
        if (inquiryScanInterval != timeouts.inquiryScanInterval) {
            return false;
        }
        if (inquiryScanWindow != timeouts.inquiryScanWindow) {
            return false;
        }
        if (pageScanInterval != timeouts.pageScanInterval) {
            return false;
        }
        if (pageScanWindow != timeouts.pageScanWindow) {
            return false;
        }
        if (receiveTimeout != timeouts.receiveTimeout) {
            return false;
        }
        if (unlockSignalTimeout != timeouts.unlockSignalTimeout) {
            return false;
        }
        if (bleAdvertisingInterval != timeouts.bleAdvertisingInterval) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same fields as equals, so equal objects always give the same hash.
     */
    @Override
    public int hashCode() {
        int result = autoOffTimeout;
        // The two long fields are folded by XOR of their high and low 32 bits before mixing. For
        // example 0x100000001 gives 1 ^ 1 = 0.
        result = 31 * result + (int) (autoResetTimeout ^ (autoResetTimeout >>> 32));
        result = 31 * result + bleAdvTimeout;
        result = 31 * result + bleConnectionLatency;
        result = 31 * result + bleConnectionMaxCELength;
        result = 31 * result + bleConnectionMaxInterval;
        result = 31 * result + bleConnectionMinCELength;
        result = 31 * result + bleConnectionMinInterval;
        result = 31 * result + bleConnectionTimeout;
        result = 31 * result + buzzerTimeout;
        result = 31 * result + classicScanTimeout;
        result = 31 * result + connectionOpenTimeout;
        result = 31 * result + inquiryScanInterval;
        result = 31 * result + inquiryScanWindow;
        result = 31 * result + pageScanInterval;
        result = 31 * result + pageScanWindow;
        result = 31 * result + (int) (receiveTimeout ^ (receiveTimeout >>> 32));
        result = 31 * result + unlockSignalTimeout;
        result = 31 * result + bleAdvertisingInterval;
        return result;
    }

    public int getAutoOffTimeout() {
        return autoOffTimeout;
    }

    public long getAutoResetTimeout() {
        return autoResetTimeout;
    }

    public int getBleAdvTimeout() {
        return bleAdvTimeout;
    }

    /**
     *
     * @return BLE advertising interval, -1 if it was missing from the
     *         serialized form
     */
    public int getBleAdvertisingInterval() {
        return bleAdvertisingInterval;
    }

    public int getBleConnectionLatency() {
        return bleConnectionLatency;
    }

    /**
     *
     * @return Returns maximum connection event length
     */
    public int getBleConnectionMaxCELength() {
        return bleConnectionMaxCELength;
    }

    public int getBleConnectionMaxInterval() {
        return bleConnectionMaxInterval;
    }

    /**
     *
     * @return minimal connection event length
     */
    public int getBleConnectionMinCELength() {
        return bleConnectionMinCELength;
    }

    public int getBleConnectionMinInterval() {
        return bleConnectionMinInterval;
    }

    public int getBleConnectionTimeout() {
        return bleConnectionTimeout;
    }

    public int getBuzzerTimeout() {
        return buzzerTimeout;
    }

    public int getClassicScanTimeout() {
        return classicScanTimeout;
    }

    public int getConnectionOpenTimeout() {
        return connectionOpenTimeout;
    }

    public int getInquiryScanInterval() {
        return inquiryScanInterval;
    }

    public int getInquiryScanWindow() {
        return inquiryScanWindow;
    }

    public int getPageScanInterval() {
        return pageScanInterval;
    }

    public int getPageScanWindow() {
        return pageScanWindow;
    }

    public long getReceiveTimeout() {
        return receiveTimeout;
    }

    public int getUnlockSignalTimeout() {
        return unlockSignalTimeout;
    }

    /**
     * Writes all 19 fields in the constructor's order, separated by ';' with no trailing
     * separator. It always includes the advertising interval, even when it is -1, so the output
     * always has 19 fields.
     */
    public String serialize() {
        String resultString;
        resultString = buzzerTimeout + ";";
        resultString += unlockSignalTimeout + ";";
        resultString += receiveTimeout + ";";
        resultString += connectionOpenTimeout + ";";
        resultString += bleAdvTimeout + ";";
        resultString += classicScanTimeout + ";";
        resultString += autoResetTimeout + ";";
        resultString += autoOffTimeout + ";";
        resultString += inquiryScanInterval + ";";
        resultString += inquiryScanWindow + ";";
        resultString += pageScanInterval + ";";
        resultString += pageScanWindow + ";";
        resultString += bleConnectionMinInterval + ";";
        resultString += bleConnectionMaxInterval + ";";
        resultString += bleConnectionLatency + ";";
        resultString += bleConnectionTimeout + ";";
        resultString += bleConnectionMinCELength + ";";
        resultString += bleConnectionMaxCELength;
        // The separator goes before this last value, so the string has 18 separators for 19
        // values.
        resultString += ";" + bleAdvertisingInterval;

        return resultString;
    }

    /**
     * Limits 0..30000 if limiting is enabled
     *
     * @param autoOffTimeout
     *            new value
     */
    public void setAutoOffTimeout(final int autoOffTimeout) {

        // The raw value is stored first and only corrected when clamping is on. For example 45000
        // becomes 30000 and -5 becomes 0; with clamping off, both are kept as given.
        this.autoOffTimeout = autoOffTimeout;
        if (limitValues) {
            if (autoOffTimeout > 30000) {
                this.autoOffTimeout = 30000;
            }
            // The lower bound is checked on the field after the upper check. This gives the same
            // result as checking the parameter, because a clamped value is already 30000.
            if (this.autoOffTimeout < 0) {
                this.autoOffTimeout = 0;
            }
        }
    }

    /**
     *
     * @param autoResetTimeout
     *            Limits 0..300000 if limiting is enabled
     */
    public void setAutoResetTimeout(final long autoResetTimeout) {
        // With clamping on, 400000 becomes 300000 and -1 becomes 0. This is ten times the bound
        // used by the int setters.
        this.autoResetTimeout = autoResetTimeout;
        if (limitValues) {
            if (autoResetTimeout > 300000) {
                this.autoResetTimeout = 300000;
            }
            if (this.autoResetTimeout < 0) {
                this.autoResetTimeout = 0;
            }
        }
    }

    /**
     * @param bleAdvTimeout
     *            Limits 0..30000 if limiting is enabled
     */
    public void setBleAdvTimeout(final int bleAdvTimeout) {
        // Clamps the same way as the other int setters. For example 30001 becomes 30000.
        this.bleAdvTimeout = bleAdvTimeout;
        if (limitValues) {
            if (bleAdvTimeout > 30000) {
                this.bleAdvTimeout = 30000;
            }
            if (this.bleAdvTimeout < 0) {
                this.bleAdvTimeout = 0;
            }
        }
    }

    /**
     * Not clamped even when limitValues is set, so -1 (the missing marker) or any other int is
     * stored as given.
     */
    public void setBleAdvertisingInterval(final int bleAdvertisingInterval) {
        this.bleAdvertisingInterval = bleAdvertisingInterval;
    }

    /**
     * Uses the same 0..30000 clamp as the interval setters. A latency of 40000 is stored as 30000
     * when limiting is on.
     */
    public void setBleConnectionLatency(final int bleConnectionLatency) {
        this.bleConnectionLatency = bleConnectionLatency;
        if (limitValues) {
            if (bleConnectionLatency > 30000) {
                this.bleConnectionLatency = 30000;
            }
            if (this.bleConnectionLatency < 0) {
                this.bleConnectionLatency = 0;
            }
        }
    }

    /**
     * The maximum is clamped on its own and is not compared with bleConnectionMinCELength. Setting
     * the maximum to 10 and the minimum to 20 is accepted.
     */
    public void setBleConnectionMaxCELength(final int bleConnectionMaxCELength) {
        this.bleConnectionMaxCELength = bleConnectionMaxCELength;
        if (limitValues) {
            if (bleConnectionMaxCELength > 30000) {
                this.bleConnectionMaxCELength = 30000;
            }
            if (this.bleConnectionMaxCELength < 0) {
                this.bleConnectionMaxCELength = 0;
            }
        }
    }

    /**
     * Limits 0..30000 if limiting is enabled
     *
     * @param bleConnectionMaxInterval
     *            new value
     */
    public void setBleConnectionMaxInterval(final int bleConnectionMaxInterval) {
        // Clamped on its own. Setting a maximum below the current bleConnectionMinInterval is not
        // rejected.
        this.bleConnectionMaxInterval = bleConnectionMaxInterval;
        if (limitValues) {
            if (bleConnectionMaxInterval > 30000) {
                this.bleConnectionMaxInterval = 30000;
            }
            if (this.bleConnectionMaxInterval < 0) {
                this.bleConnectionMaxInterval = 0;
            }
        }
    }

    /**
     * Negative input such as -100 becomes 0 when limiting is on and is stored as -100 otherwise.
     */
    public void setBleConnectionMinCELength(final int bleConnectionMinCELength) {
        this.bleConnectionMinCELength = bleConnectionMinCELength;
        if (limitValues) {
            if (bleConnectionMinCELength > 30000) {
                this.bleConnectionMinCELength = 30000;
            }
            if (this.bleConnectionMinCELength < 0) {
                this.bleConnectionMinCELength = 0;
            }
        }
    }

    /**
     * Limits 0..30000 if limiting is enabled
     *
     * @param bleConnectionMinInterval
     *            new value
     */
    public void setBleConnectionMinInterval(final int bleConnectionMinInterval) {
        // Clamped on its own; no cross-check with bleConnectionMaxInterval.
        this.bleConnectionMinInterval = bleConnectionMinInterval;
        if (limitValues) {
            if (bleConnectionMinInterval > 30000) {
                this.bleConnectionMinInterval = 30000;
            }
            if (this.bleConnectionMinInterval < 0) {
                this.bleConnectionMinInterval = 0;
            }
        }
    }

    /**
     * Uses the same 30000 cap as the other int fields. For example 32000 becomes 30000 when
     * limiting is on.
     */
    public void setBleConnectionTimeout(final int bleConnectionTimeout) {
        this.bleConnectionTimeout = bleConnectionTimeout;
        if (limitValues) {
            if (bleConnectionTimeout > 30000) {
                this.bleConnectionTimeout = 30000;
            }
            if (this.bleConnectionTimeout < 0) {
                this.bleConnectionTimeout = 0;
            }
        }
    }

    /**
     * Limits 0..30000 if limiting is enabled
     *
     * @param buzzerTimeout
     *            new value
     */
    public void setBuzzerTimeout(final int buzzerTimeout) {
        // Runs the same two-step clamp as the other int setters.
        this.buzzerTimeout = buzzerTimeout;
        if (limitValues) {
            if (buzzerTimeout > 30000) {
                this.buzzerTimeout = 30000;
            }
            if (this.buzzerTimeout < 0) {
                this.buzzerTimeout = 0;
            }
        }
    }

    /**
     * Clamps to 0..30000 when limiting is on. For example 50000 is stored as 30000.
     */
    public void setClassicScanTimeout(final int classicScanTimeout) {
        this.classicScanTimeout = classicScanTimeout;
        if (limitValues) {
            if (classicScanTimeout > 30000) {
                this.classicScanTimeout = 30000;
            }
            if (this.classicScanTimeout < 0) {
                this.classicScanTimeout = 0;
            }
        }
    }

    /**
     * Clamps to 0..30000 when limiting is on. For example -1 is stored as 0.
     */
    public void setConnectionOpenTimeout(final int connectionOpenTimeout) {
        this.connectionOpenTimeout = connectionOpenTimeout;
        if (limitValues) {
            if (connectionOpenTimeout > 30000) {
                this.connectionOpenTimeout = 30000;
            }
            if (this.connectionOpenTimeout < 0) {
                this.connectionOpenTimeout = 0;
            }
        }
    }

    /**
     * Limits 0..30000 if limiting is enabled
     */
    public void setInquiryScanInterval(final int inquiryScanInterval) {
        // The window is not compared with this interval, so a window longer than the interval is
        // kept.
        this.inquiryScanInterval = inquiryScanInterval;
        if (limitValues) {
            if (inquiryScanInterval > 30000) {
                this.inquiryScanInterval = 30000;
            }
            if (this.inquiryScanInterval < 0) {
                this.inquiryScanInterval = 0;
            }
        }
    }

    /**
     * 0 to 30000 if not disabled
     */
    public void setInquiryScanWindow(final int inquiryScanWindow) {
        // Here "if not disabled" means when limitValues is true.
        this.inquiryScanWindow = inquiryScanWindow;
        if (limitValues) {
            if (inquiryScanWindow > 30000) {
                this.inquiryScanWindow = 30000;
            }
            if (this.inquiryScanWindow < 0) {
                this.inquiryScanWindow = 0;
            }
        }
    }

    /**
     * 0 to 30000 if not disabled
     */
    public void setPageScanInterval(final int pageScanInterval) {
        // The same clamp applies. For example 30000 is kept and 30001 becomes 30000.
        this.pageScanInterval = pageScanInterval;
        if (limitValues) {
            if (pageScanInterval > 30000) {
                this.pageScanInterval = 30000;
            }
            if (this.pageScanInterval < 0) {
                this.pageScanInterval = 0;
            }
        }
    }

    /**
     * 0 to 30000 if not disabled
     */
    public void setPageScanWindow(final int pageScanWindow) {
        // Not checked against pageScanInterval.
        this.pageScanWindow = pageScanWindow;
        if (limitValues) {
            if (pageScanWindow > 30000) {
                this.pageScanWindow = 30000;
            }
            if (this.pageScanWindow < 0) {
                this.pageScanWindow = 0;
            }
        }
    }

    /**
     * Limits 0..300000 if limiting is enabled
     *
     * @param receiveTimeout
     *            new value
     */
    public void setReceiveTimeout(final long receiveTimeout) {
        // Uses the long bound of 300000. For example 299999 is kept and 300001 becomes 300000.
        this.receiveTimeout = receiveTimeout;
        if (limitValues) {
            if (receiveTimeout > 300000) {
                this.receiveTimeout = 300000;
            }
            if (this.receiveTimeout < 0) {
                this.receiveTimeout = 0;
            }
        }
    }

    /**
     * Limits 0..30000 if limiting is enabled
     *
     * @param unlockSignalTimeout
     *            new value
     */
    public void setUnlockSignalTimeout(final int unlockSignalTimeout) {
        // Clamps to 0..30000 when limiting is on.
        this.unlockSignalTimeout = unlockSignalTimeout;
        if (limitValues) {
            if (unlockSignalTimeout > 30000) {
                this.unlockSignalTimeout = 30000;
            }
            if (this.unlockSignalTimeout < 0) {
                this.unlockSignalTimeout = 0;
            }
        }
    }

    /**
     * Returns the same text as serialize, so logging an object prints a string the parsing
     * constructor accepts.
     */
    @Override
    public String toString() {
        return serialize();
    }
}
