/*
 * Opens ActivityMain on the manage-access page, switched through EventBus, with one door for
 * anna's customer and another user's weekly key to it, and waits until the first address lists two
 * rows. One test takes the key back through the row's edit dialog and checks both the list and
 * ApiClient2's private keys; the other checks that a user of another customer is shown by first
 * name.
 */
package dk.telsazo.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.PageChangeAction;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.main.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiClient2;

/** The manage-access page: addresses with the keys given, the admin's own row first; a key is taken back. */
@RunWith(RobolectricTestRunner.class)
public class ManageAccessTest extends AccessTestBase {

    @Test
    public void keysAreListedAndOneIsTakenBack() throws Exception {
        RestServer.Address door = server.addAddress(customer, "Front door", server.addUnit("7C092B000001"));
        // A user whose login is a phone number and who has no password.
        RestServer.Account carl = server.addUser("+4522222222", null, customer);
        server.addKey(carl.id, door.id, weekdays());
        ActivityMain screen = manageAccessWithTwoRows();
        ExpandableListView list = screen.findViewById(R.id.listView);
        // Once expanded, flat position 0 is the address header, 1 anna's own row and 2 the other
        // user's row.
        list.expandGroup(0);
        ListAdapter rows = list.getAdapter();
        View own = rows.getView(1, null, list);
        assertEquals(screen.getString(R.string.access_own_key), ((TextView) own.findViewById(R.id.name)).getText().toString());
        View carlsRow = rows.getView(2, null, list);
        assertEquals(View.VISIBLE, carlsRow.findViewById(R.id.weekdays).getVisibility());

        carlsRow.findViewById(R.id.edit_access).performClick();
        // The edit button opens a dialog; its delete removes the key.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_access).performClick();
        // The row is gone at once, from two children to one, while the wait below covers the
        // background request.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(waitFor(() -> ApiClient2.getPrivateKeys(screen).isEmpty()));
    }

    @Test
    public void keyOfAUserOfAnotherCustomerIsListedByName() throws Exception {
        RestServer.Address door = server.addAddress(customer, "Front door", server.addUnit("7C092B000001"));
        // The customer is created inline, so it differs from anna's.
        RestServer.Account olga = server.addUser("+4533333333", null, server.addCustomer("Other", "B2B"));
        olga.firstName = "Olga";
        server.addKey(olga.id, door.id, weekdays());
        ActivityMain screen = manageAccessWithTwoRows();
        ExpandableListView list = screen.findViewById(R.id.listView);
        list.expandGroup(0);
        ListAdapter rows = list.getAdapter();
        assertEquals(screen.getString(R.string.access_own_key),
                ((TextView) rows.getView(1, null, list).findViewById(R.id.name)).getText().toString());
        // Shown by first name rather than by the phone-number login.
        assertEquals("Olga", ((TextView) rows.getView(2, null, list).findViewById(R.id.name)).getText().toString());
    }

    /** The main screen turned to manage access, once the first address lists its two rows. */
    private static ActivityMain manageAccessWithTwoRows() throws Exception {
        ActivityMain screen = Robolectric.buildActivity(ActivityMain.class).setup().get();
        EventBus.getDefault().post(new PageChangeAction(PageChangeAction.Type.MANAGE_ACCESS));
        // Waits for the list view and for its first group to hold both rows.
        assertTrue(waitFor(() -> screen.findViewById(R.id.listView) != null && ((ExpandableListView) screen
                .findViewById(R.id.listView)).getExpandableListAdapter().getChildrenCount(0) == 2));
        return screen;
    }
}
