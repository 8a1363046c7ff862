/*
 * Screen that lists push messages. Each resume asks PushManager to fetch messages, and results
 * arrive as a PushEvent handled on the main thread. With no messages, the empty view is attached.
 * Otherwise the adapter is cleared and refilled, and contacts are loaded in the background only
 * when the contacts permission is granted. ToggleEvent handling is passed to the base class.
 */
package dk.telsazo.ui.activity.main.notifications;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;

import dk.telsazo.R;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.manager.PushManager;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.PushEvent;
import unnamed.PushMessageAdapter;

public class ActivityNotifications extends BaseActivity implements BaseActivity.BusListener, BaseActivity.GenericEventListener {

    PushMessageAdapter adapter;
    private ListView listView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        postInvalidate(findViewById(R.id.shadow));
        
        listView = findViewById(R.id.listView);
        adapter = new PushMessageAdapter(this);
        listView.setAdapter(adapter);

        findViewById(R.id.backButton).setOnClickListener(new FinishClickListener(this));
    }

    @SuppressLint("StaticFieldLeak")
    public void onEventMainThread(PushEvent event) {
        // With no messages, only the empty view is attached and the adapter is set again, and the
        // adapter's current contents stay as they were.
        if (event.getMessages().size() == 0) {
            listView.setEmptyView(findViewById(R.id.emptyView));
            listView.setAdapter(adapter);
        } else {
            adapter.clear();
            // Without READ_CONTACTS, the messages are shown at once with an empty key list in
            // place of loaded contacts.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                adapter.addAll(event.getMessages());
                adapter.setKeys(new ArrayList());
            } else {
                // With the permission, contacts load off the main thread, and LoadContactsTask
                // fills the adapter when it finishes.
                new LoadContactsTask(this, event).execute(new Void[0]);
            }
        }
    }

    /**
     * Fetching on every resume means the list is refreshed each time the screen returns to the
     * front.
     */
    @Override protected void onResume() {
        super.onResume();
        PushManager.fetchPushMessages(this);
    }

    @Override public void onEventMainThread(ToggleEvent event) {
        super.onEventMainThread(event);
    }

    @Override public int getContainerId() {
        return 0;
    }
}
