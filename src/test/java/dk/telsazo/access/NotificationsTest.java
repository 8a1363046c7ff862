package dk.telsazo.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import dk.telsazo.R;
import dk.telsazo.ui.activity.main.notifications.ActivityNotifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notifications screen: fetched on resume, shown as rows, confirmed as read on the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AccessTestBase {

    @Test
    public void seededMessageIsListedAndConfirmed() throws Exception {
        JsonObject message = server.addPushMessage(account.id, "Welcome aboard");
        // sent a minute ago: the app asks for messages up to the server time it knows (whole seconds)
        message.addProperty("createdDate", System.currentTimeMillis() - 60000);
        ActivityNotifications screen = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);

        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Welcome aboard", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The pending indicator stays visible in the row even after the message is confirmed.
        assertEquals(View.VISIBLE, row.findViewById(R.id.pending_indicator).getVisibility());
        // The server updates the same JsonObject it returned from addPushMessage, so its status
        // shows the confirmation.
        assertEquals("PROCESSED", message.get("status").getAsString());
    }

    @Test
    public void noMessagesShowsTheEmptyView() throws Exception {
        ActivityNotifications screen = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // The empty view is only checked once the list has one set.
        assertTrue(waitFor(() -> list.getEmptyView() != null));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
    }
}
