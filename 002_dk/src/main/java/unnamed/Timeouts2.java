/*
 * Holds eighteen timing values plus a retry count as plain fields with getters and setters. An
 * instance built with clamped true forces every timeout setter's value into a range, 0 to 30000
 * for the sixteen int timeouts and 0 to 300000 for the two long ones; other instances store values
 * as given, and setMaxRetries never clamps. serialize writes all nineteen values joined by
 * semicolons in a fixed order and the String constructor parses that order back, so the two must
 * change together. equals and hashCode use all nineteen values but not the clamped flag.
 */
package unnamed;

import java.util.Objects;

public class Timeouts2 {
    /**
     * Fixed at construction; false for the no-argument and String constructors, so only
     * Timeouts2(true) clamps.
     */
    private final boolean clamped;
    private int readTimeout;
    private int writeTimeout;
    /**
     * pollInterval and backoffTime are longs and clamp to a ceiling ten times that of the int
     * timeouts.
     */
    private long pollInterval;
    private int dialTimeout;
    private int idleTimeout;
    private int retryTimeout;
    private long backoffTime;
    private int sslTimeout;
    private int socketTimeout;
    private int acquireTimeout;
    private int lockTimeout;
    private int sleepTimeout;
    private int sendTimeout;
    private int receiveTimeout;
    private int responseTimeout;
    private int keepAliveTimeout;
    private int closeTimeout;
    private int handshakeTimeout;
    private int maxRetries;

    /**
     * Unclamped: setters keep negative or very large values unchanged.
     */
    public Timeouts2() {
        this.clamped = false;
    }

    /**
     * The raw value is stored first and then corrected, so a clamped instance given 450000 keeps
     * 300000, and one given -1 keeps 0.
     */
    public void setBackoffTime(long backoffTime) {
        this.backoffTime = backoffTime;
        if (this.clamped) {
            // The upper test runs first, but a value cannot trigger both tests.
            if (this.backoffTime > 300000) {
                this.backoffTime = 300000;
            }
            if (this.backoffTime < 0) {
                this.backoffTime = 0;
            }
        }
    }

    /**
     * Same range as backoffTime: 0 to 300000 when clamped, any long otherwise.
     */
    public void setPollInterval(long pollInterval) {
        this.pollInterval = pollInterval;
        if (this.clamped) {
            if (this.pollInterval > 300000) {
                this.pollInterval = 300000;
            }
            if (this.pollInterval < 0) {
                this.pollInterval = 0;
            }
        }
    }

    public int getIdleTimeout() {
        return this.idleTimeout;
    }

    /**
     * Every clamped int timeout setter follows this rule: 45000 becomes 30000, -5 becomes 0, and
     * 12000 is kept.
     */
    public void setResponseTimeout(int responseTimeout) {
        this.responseTimeout = responseTimeout;
        if (this.clamped) {
            if (this.responseTimeout > 30000) {
                this.responseTimeout = 30000;
            }
            if (this.responseTimeout < 0) {
                this.responseTimeout = 0;
            }
        }
    }

    public int getResponseTimeout() {
        return this.responseTimeout;
    }

    /**
     * Compares all nineteen values and requires exactly the same class, so a subclass instance
     * never equals a Timeouts2; clamped is ignored, so a clamped and an unclamped instance holding
     * equal values are equal.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (this.getClass() != object.getClass()) {
            return false;
        }
        Timeouts2 timeouts = (Timeouts2)object;
        if (this.sslTimeout != timeouts.sslTimeout) {
            return false;
        }
        if (this.backoffTime != timeouts.backoffTime) {
            return false;
        }
        if (this.idleTimeout != timeouts.idleTimeout) {
            return false;
        }
        if (this.responseTimeout != timeouts.responseTimeout) {
            return false;
        }
        if (this.handshakeTimeout != timeouts.handshakeTimeout) {
            return false;
        }
        if (this.receiveTimeout != timeouts.receiveTimeout) {
            return false;
        }
        if (this.closeTimeout != timeouts.closeTimeout) {
            return false;
        }
        if (this.sendTimeout != timeouts.sendTimeout) {
            return false;
        }
        if (this.keepAliveTimeout != timeouts.keepAliveTimeout) {
            return false;
        }
        if (this.readTimeout != timeouts.readTimeout) {
            return false;
        }
        if (this.retryTimeout != timeouts.retryTimeout) {
            return false;
        }
        if (this.dialTimeout != timeouts.dialTimeout) {
            return false;
        }
        if (this.socketTimeout != timeouts.socketTimeout) {
            return false;
        }
        if (this.acquireTimeout != timeouts.acquireTimeout) {
            return false;
        }
        if (this.lockTimeout != timeouts.lockTimeout) {
            return false;
        }
        if (this.sleepTimeout != timeouts.sleepTimeout) {
            return false;
        }
        if (this.pollInterval != timeouts.pollInterval) {
            return false;
        }
        if (this.writeTimeout != timeouts.writeTimeout) {
            return false;
        }
        return this.maxRetries == timeouts.maxRetries;
    }

    /**
     * Hashes the same nineteen values that equals compares, so equal objects get equal hashes; the
     * primitives are boxed on each call.
     */
    public int hashCode() {
        return Objects.hash(this.readTimeout, this.writeTimeout, this.pollInterval, this.dialTimeout, this.idleTimeout, this.retryTimeout, this.backoffTime, this.sslTimeout, this.socketTimeout, this.acquireTimeout, this.lockTimeout, this.sleepTimeout, this.sendTimeout, this.receiveTimeout, this.responseTimeout, this.keepAliveTimeout, this.closeTimeout, this.handshakeTimeout, this.maxRetries);
    }

    /**
     * With clamping off, a negative receive timeout is stored and returned as is.
     */
    public void setReceiveTimeout(int receiveTimeout) {
        this.receiveTimeout = receiveTimeout;
        if (this.clamped) {
            if (this.receiveTimeout > 30000) {
                this.receiveTimeout = 30000;
            }
            if (this.receiveTimeout < 0) {
                this.receiveTimeout = 0;
            }
        }
    }

    public int getReceiveTimeout() {
        return this.receiveTimeout;
    }

    public void setSendTimeout(int sendTimeout) {
        this.sendTimeout = sendTimeout;
        if (this.clamped) {
            if (this.sendTimeout > 30000) {
                this.sendTimeout = 30000;
            }
            if (this.sendTimeout < 0) {
                this.sendTimeout = 0;
            }
        }
    }

    public int getSendTimeout() {
        return this.sendTimeout;
    }

    /**
     * For a clamped instance, setReadTimeout(Integer.MAX_VALUE) stores 30000; the comparison works
     * on the stored int, so nothing overflows.
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        if (this.clamped) {
            if (this.readTimeout > 30000) {
                this.readTimeout = 30000;
            }
            if (this.readTimeout < 0) {
                this.readTimeout = 0;
            }
        }
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public void setDialTimeout(int dialTimeout) {
        this.dialTimeout = dialTimeout;
        if (this.clamped) {
            if (this.dialTimeout > 30000) {
                this.dialTimeout = 30000;
            }
            if (this.dialTimeout < 0) {
                this.dialTimeout = 0;
            }
        }
    }

    public int getDialTimeout() {
        return this.dialTimeout;
    }

    public int getSocketTimeout() {
        return this.socketTimeout;
    }

    public int getAcquireTimeout() {
        return this.acquireTimeout;
    }

    public int getLockTimeout() {
        return this.lockTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        if (this.clamped) {
            if (this.writeTimeout > 30000) {
                this.writeTimeout = 30000;
            }
            if (this.writeTimeout < 0) {
                this.writeTimeout = 0;
            }
        }
    }

    /**
     * Values parsed from text can exceed 300000, because parsing skips the clamp.
     */
    public long getPollInterval() {
        return this.pollInterval;
    }

    public int getWriteTimeout() {
        return this.writeTimeout;
    }

    /**
     * Field order here is the order the String constructor reads: index 0 is readTimeout, 17 is
     * handshakeTimeout and 18 is maxRetries. A fresh instance gives nineteen zeros. The clamped
     * flag is not written, so parsing the text always yields an unclamped instance.
     */
    public String serialize() {
        return this.readTimeout + ";" + this.writeTimeout + ";" + this.pollInterval + ";" + this.dialTimeout + ";" + this.idleTimeout + ";" + this.retryTimeout + ";" + this.backoffTime + ";" + this.sslTimeout + ";" + this.socketTimeout + ";" + this.acquireTimeout + ";" + this.lockTimeout + ";" + this.sleepTimeout + ";" + this.sendTimeout + ";" + this.receiveTimeout + ";" + this.responseTimeout + ";" + this.keepAliveTimeout + ";" + this.closeTimeout + ";" + this.handshakeTimeout + ";" + this.maxRetries;
    }

    /**
     * Same text as serialize, so the logged form and the stored form match.
     */
    public String toString() {
        return this.serialize();
    }

    /**
     * maxRetries is never clamped; -1 is the value the parser assigns when the field is absent.
     */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setHandshakeTimeout(int handshakeTimeout) {
        this.handshakeTimeout = handshakeTimeout;
        if (this.clamped) {
            if (this.handshakeTimeout > 30000) {
                this.handshakeTimeout = 30000;
            }
            if (this.handshakeTimeout < 0) {
                this.handshakeTimeout = 0;
            }
        }
    }

    public void setCloseTimeout(int closeTimeout) {
        this.closeTimeout = closeTimeout;
        if (this.clamped) {
            if (this.closeTimeout > 30000) {
                this.closeTimeout = 30000;
            }
            if (this.closeTimeout < 0) {
                this.closeTimeout = 0;
            }
        }
    }

    public void setKeepAliveTimeout(int keepAliveTimeout) {
        this.keepAliveTimeout = keepAliveTimeout;
        if (this.clamped) {
            if (this.keepAliveTimeout > 30000) {
                this.keepAliveTimeout = 30000;
            }
            if (this.keepAliveTimeout < 0) {
                this.keepAliveTimeout = 0;
            }
        }
    }

    public void setRetryTimeout(int retryTimeout) {
        this.retryTimeout = retryTimeout;
        if (this.clamped) {
            if (this.retryTimeout > 30000) {
                this.retryTimeout = 30000;
            }
            if (this.retryTimeout < 0) {
                this.retryTimeout = 0;
            }
        }
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
        if (this.clamped) {
            if (this.socketTimeout > 30000) {
                this.socketTimeout = 30000;
            }
            if (this.socketTimeout < 0) {
                this.socketTimeout = 0;
            }
        }
    }

    public void setAcquireTimeout(int acquireTimeout) {
        this.acquireTimeout = acquireTimeout;
        if (this.clamped) {
            if (this.acquireTimeout > 30000) {
                this.acquireTimeout = 30000;
            }
            if (this.acquireTimeout < 0) {
                this.acquireTimeout = 0;
            }
        }
    }

    public void setLockTimeout(int lockTimeout) {
        this.lockTimeout = lockTimeout;
        if (this.clamped) {
            if (this.lockTimeout > 30000) {
                this.lockTimeout = 30000;
            }
            if (this.lockTimeout < 0) {
                this.lockTimeout = 0;
            }
        }
    }

    public void setSleepTimeout(int sleepTimeout) {
        this.sleepTimeout = sleepTimeout;
        if (this.clamped) {
            if (this.sleepTimeout > 30000) {
                this.sleepTimeout = 30000;
            }
            if (this.sleepTimeout < 0) {
                this.sleepTimeout = 0;
            }
        }
    }

    /**
     * Passing true makes every timeout setter clamp; the flag cannot change afterwards.
     */
    public Timeouts2(boolean clamped) {
        this.clamped = clamped;
    }

    /**
     * Parses the semicolon form that serialize produces. Values go straight into the fields and
     * bypass the setters, so no clamping applies, even to out-of-range numbers.
     */
    public Timeouts2(String s) throws MotorControlsParseException {
        this.clamped = false;
        // A null input is rejected with IllegalArgumentException, not MotorControlsParseException.
        if (s == null) {
            throw new IllegalArgumentException("Null passed as a parameter");
        }
        String[] parts = StringUtils2.split(s, ";");
        // Fewer than eighteen parts also gives IllegalArgumentException; any parts after the
        // nineteenth are ignored.
        if (parts.length < 18) {
            throw new IllegalArgumentException("Wrong number of parameters");
        }
        // Fields are filled in order, so a bad number partway through fails after earlier fields
        // are set; the constructor then throws, so that partly filled object is never returned.
        try {
            this.readTimeout = Integer.parseInt(parts[0]);
            this.writeTimeout = Integer.parseInt(parts[1]);
            this.pollInterval = Long.parseLong(parts[2]);
            this.dialTimeout = Integer.parseInt(parts[3]);
            this.idleTimeout = Integer.parseInt(parts[4]);
            this.retryTimeout = Integer.parseInt(parts[5]);
            this.backoffTime = Long.parseLong(parts[6]);
            this.sslTimeout = Integer.parseInt(parts[7]);
            this.socketTimeout = Integer.parseInt(parts[8]);
            this.acquireTimeout = Integer.parseInt(parts[9]);
            this.lockTimeout = Integer.parseInt(parts[10]);
            this.sleepTimeout = Integer.parseInt(parts[11]);
            this.sendTimeout = Integer.parseInt(parts[12]);
            this.receiveTimeout = Integer.parseInt(parts[13]);
            this.responseTimeout = Integer.parseInt(parts[14]);
            this.keepAliveTimeout = Integer.parseInt(parts[15]);
            this.closeTimeout = Integer.parseInt(parts[16]);
            this.handshakeTimeout = Integer.parseInt(parts[17]);
            // The nineteenth field is optional: exactly eighteen parts give maxRetries -1, while
            // serialize always writes nineteen values, so a round trip keeps the stored
            // maxRetries.
            if (parts.length > 18) {
                this.maxRetries = Integer.parseInt(parts[18]);
            } else {
                this.maxRetries = -1;
            }
        } catch (NumberFormatException numberFormatException) {
            // Any NumberFormatException above, including a value such as 40000000000 in an int
            // slot, is rethrown as MotorControlsParseException.
            throw new MotorControlsParseException("Wrong Timeouts value format");
        }
    }

    /**
     * sslTimeout is serialized at index 7, between backoffTime and socketTimeout.
     */
    public int getSslTimeout() {
        return this.sslTimeout;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
        if (this.clamped) {
            if (this.idleTimeout > 30000) {
                this.idleTimeout = 30000;
            }
            if (this.idleTimeout < 0) {
                this.idleTimeout = 0;
            }
        }
    }

    /**
     * Returns -1 for an instance parsed from eighteen fields and 0 for a fresh instance that was
     * never given a value.
     */
    public int getMaxRetries() {
        return this.maxRetries;
    }

    public int getHandshakeTimeout() {
        return this.handshakeTimeout;
    }

    public int getCloseTimeout() {
        return this.closeTimeout;
    }

    public int getKeepAliveTimeout() {
        return this.keepAliveTimeout;
    }

    public int getRetryTimeout() {
        return this.retryTimeout;
    }

    public int getSleepTimeout() {
        return this.sleepTimeout;
    }

    public void setSslTimeout(int sslTimeout) {
        this.sslTimeout = sslTimeout;
        if (this.clamped) {
            if (this.sslTimeout > 30000) {
                this.sslTimeout = 30000;
            }
            if (this.sslTimeout < 0) {
                this.sslTimeout = 0;
            }
        }
    }

    /**
     * Like pollInterval, this may hold any long when set by parsing or on an unclamped instance.
     */
    public long getBackoffTime() {
        return this.backoffTime;
    }
}
