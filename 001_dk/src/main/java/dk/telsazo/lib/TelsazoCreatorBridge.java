package dk.telsazo.lib;

import android.content.Context;

/**
 * Results are typed Object; TelsazoFactory wraps them with createPortal before use.
 */
public interface TelsazoCreatorBridge {
    void init(Context context);
    Object createSyncTelsazo();
    Object getSyncManager();
}
