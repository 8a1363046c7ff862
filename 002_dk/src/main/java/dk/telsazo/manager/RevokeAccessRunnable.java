/*
 * Background job that deletes the given keys through ApiClient2. IdleEvent is posted before and
 * the finished signal after, whether or not the call fails. A failure posts AccessChangeErrorEvent
 * with REVOKE_ACCESS and the keys, and the local state is left unchanged either way.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.access.AccessChangeErrorEvent;
import dk.telsazo.event.generic.IdleEvent;

import java.util.List;

import unnamed.ApiClient2;
import unnamed.TextBuilder;

class RevokeAccessRunnable implements Runnable {
    final AccessManager manager;
    final List keys;

    RevokeAccessRunnable(AccessManager manager, List keys) {
        this.manager = manager;
        this.keys = keys;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new IdleEvent());
        try {
            ApiClient2.deletePrivateKeys(this.manager.context, this.keys);
        } catch (Exception e) {
            Log.e(AccessManager.LOG_TAG, "Can't revoke access", e);
            EventBus.getDefault().post(new AccessChangeErrorEvent(e, AccessChangeErrorEvent.FailedAction.REVOKE_ACCESS, this.keys));
        }
        TextBuilder.postFinished(EventBus.getDefault());
    }
}
