/*
 * Holds one UnitInfo together with the server time it was cached and a lifetime, so that KeysCache
 * can drop it once it expires.
 */
package dk.telsazo.manager;

import dk.telsazo.library.model.UnitInfo;

import unnamed.ServerClock;

public class CachedKeys {
    private UnitInfo keys;
    private Long timestamp;
    private Long ttl;

    public CachedKeys(UnitInfo keys, Long ttl) {
        this.keys = keys;
        this.timestamp = ServerClock.serverTimeMillis();
        this.ttl = ttl;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    /**
     * For example, a timestamp of 1000 and a ttl of 500 give an expiry of 1500. A null ttl throws
     * when it is unboxed here.
     */
    public Long getExpiry() {
        return Long.valueOf(this.ttl.longValue() + this.timestamp.longValue());
    }

    public UnitInfo getKeys() {
        return this.keys;
    }
}
