/*
 * Tracks server time and whether the session is still valid, using the monotonic elapsedRealtime
 * clock, which changes to the device's wall clock do not affect. setServerTime records the offset
 * to server time, the moment of the sync, and the session expiry converted onto that clock.
 * isSessionValid checks these against the current SessionSettings. Until the first sync, the
 * offset comes from the device's wall clock at class load.
 */
package unnamed;

import android.os.SystemClock;

import dk.telsazo.library.model.login.SessionSettings;

import java.util.Date;

public class ServerClock {

    private static long timeOffset;
    private static long bootElapsed;
    private static Long expiry = null;

    static {
        timeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        bootElapsed = SystemClock.elapsedRealtime();
    }

    public static Date currentDate() {
        return new Date(serverTimeMillis());
    }

    public static long serverTimeMillis() {
        return SystemClock.elapsedRealtime() + timeOffset;
    }

    public static boolean isSessionValid() {
        if (SessionSettings.getCurrent() != null) {
            if (SessionSettings.getCurrent().getSessionLifetime() != null) {
                // For example, a lifetime of 30 minutes allows 1,800,000 ms after the last sync or
                // after class load.
                boolean value = bootElapsed + 1000L * 60 * SessionSettings.getCurrent().getSessionLifetime() >= SystemClock.elapsedRealtime();
                return value && isNotExpired();
            } else {
                return isNotExpired();
            }
        } else {
            return false;
        }
    }

    private static boolean isNotExpired() {
        return expiry == null || expiry > SystemClock.elapsedRealtime();
    }

    public static void setServerTime(long time) {
        timeOffset = time - SystemClock.elapsedRealtime();
        bootElapsed = SystemClock.elapsedRealtime();
        if (SessionSettings.getCurrent() != null && SessionSettings.getCurrent().getSessionExpirationDate() != null) {
            // For example, server time 1,000,000, expiration 1,600,000 and elapsed time 50,000
            // give 650,000. When there is no expiration date, the previous expiry is kept.
            expiry = SessionSettings.getCurrent().getSessionExpirationDate() - time + SystemClock.elapsedRealtime();
        }
    }

}
