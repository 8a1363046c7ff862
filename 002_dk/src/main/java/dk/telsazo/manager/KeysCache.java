/*
 * Map of cached key data keyed by normalized Bluetooth MAC address, where entries expire by server
 * time. get and size purge expired entries first, so neither ever returns an entry past its
 * expiry. put replaces any entry for the same address and posts a STATUS_CHANGED KeysStatusEvent.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.keys.KeysStatusEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.ServerClock;

public class KeysCache {
    private final Map<String, CachedKeys> entries = new HashMap<>();

    public CachedKeys get(String mac) {
        removeExpired();
        return this.entries.get(android.arch.persistence.room.f.normalizeMacAddress(mac));
    }

    public int size() {
        removeExpired();
        return this.entries.size();
    }

    public void removeExpired() {
        // Loops over a copy of the keys so that removing entries doesn't break the iteration.
        Set<String> all = new HashSet<>(this.entries.keySet());
        Long now = ServerClock.serverTimeMillis();
        for (String currentMac : all) {
            // An expiry equal to the current server time already counts as expired.
            if (this.entries.get(currentMac).getExpiry() <= now.longValue()) {
                this.entries.remove(currentMac);
            }
        }
    }

    public void put(CachedKeys keys) {
        if (keys != null && keys.getKeys() != null) {
            this.entries.put(android.arch.persistence.room.f.normalizeMacAddress(keys.getKeys().getNormalizedBluetoothAddress()), keys);
            EventBus.getDefault().post(new KeysStatusEvent(KeysStatusEvent.KeysStatus.STATUS_CHANGED));
        }
    }
}
