/*
 * Sends an updated notifier to the server and swaps the server's returned copy into
 * AccessManager's shared devices collection in place of the previous one, then posts an
 * ItemPairEvent with the old and new notifiers. Any failure, checked or unchecked, is logged and
 * answered with an ItemEvent carrying the previous notifier.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.access.ItemEvent;
import dk.telsazo.event.access.ItemPairEvent;
import dk.telsazo.library.model.Notifier;

import unnamed.ApiClient2;

class SmsNotificationUpdateTask implements Runnable {
    final AccessManager manager;
    final Notifier settings;
    final Notifier previous;

    SmsNotificationUpdateTask(AccessManager manager, Notifier notifier, Notifier toSwapNotifier) {
        this.manager = manager;
        this.settings = notifier;
        this.previous = toSwapNotifier;
    }

    @Override
    public void run() {
        try {
            Notifier notifier = ApiClient2.updateNotification(manager.context, settings);
            // Runs only after the server call succeeds, so a failed update leaves the collection
            // unchanged.
            manager.state.devices.remove(previous);
            manager.state.devices.add(notifier);
            EventBus.getDefault().post(new ItemPairEvent(previous, notifier));
        } catch (Exception e) {
            Log.e(AccessManager.LOG_TAG, "Can't change SMS notifications settings", e);
            EventBus.getDefault().post(new ItemEvent(previous));
        }
    }
}
