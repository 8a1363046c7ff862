/*
 * Background task that loads contacts for the notifications screen, then fills its adapter with
 * the event's messages and uses the loaded contacts as keys. Before it starts, it posts
 * ToggleEvent(true) on the default EventBus. After it finishes, on the main thread, it calls
 * TextBuilder.unregister on that bus before adding the messages.
 */
package dk.telsazo.ui.activity.main.notifications;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.ToggleEvent;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.PushEvent;
import unnamed.TextBuilder;

class LoadContactsTask extends AsyncTask {
    final ActivityNotifications activity;
    final PushEvent event;

    LoadContactsTask(ActivityNotifications act, PushEvent pushEvent) {
        activity = act;
        event = pushEvent;
    }

    @Override protected List doInBackground(Object[] params) {
        Void[] unused = (Void[]) params;
        return BaseActivity.loadContacts(activity);
    }

    @Override protected void onPostExecute(Object o) {
        List result = (List) o;
        super.onPostExecute(result);
        TextBuilder.unregister(EventBus.getDefault());

        activity.adapter.addAll(event.getMessages());
        activity.adapter.setKeys(result);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        EventBus.getDefault().post(new ToggleEvent(true));
    }
}
