/*
 * Keeps the offset between server and local clocks in one static field, shared process-wide. It
 * starts at zero, so local time is used until setServerTime runs.
 */
package dk.telsazo.lib;

import java.util.Date;

public class SyncTime
{
    private static long mTimeDiffAE2ME = 0;

    public static Date getSyncDate()
    {
        return new Date(getSyncTime());
    }

    public static long getSyncTime()
    {
        return new Date().getTime() + mTimeDiffAE2ME;
    }

    public static void setServerTime(long serverTime)
    {
        // For example, a server time 1000 ms ahead of the local clock stores 1000, which
        // getSyncTime adds to each later reading.
        mTimeDiffAE2ME = serverTime - new Date().getTime();
    }
}
