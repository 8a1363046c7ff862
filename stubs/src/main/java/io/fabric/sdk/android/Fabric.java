// Stand-in for Fabric (no longer served): with() starts one instance with the kits it is given; no
// kit reports anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static volatile Fabric singleton;

    /** Starts Fabric once; later calls return the running instance. */
    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    singleton = new Fabric();
                }
            }
        }
        return singleton;
    }
}
