/*
 * Seeds two keys for anna, one without a date and one weekly, opens ActivityKeys and checks the
 * count, the title built from both counts and the weekly row's weekday view, then that the search
 * box narrows the list to the garden gate.
 */
package dk.telsazo.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.ui.activity.main.keys.ActivityKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keys list: the user's access from the server, one row per key, filtered by the search box. */
@RunWith(RobolectricTestRunner.class)
public class KeysListTest extends AccessTestBase {

    @Test
    public void keysAreListedAndSearched() throws Exception {
        // A null date gives a key without time limits; only the office key gets the weekly date.
        server.addKey(account.id, server.addAddress(customer, "Garden gate", server.addUnit("7C092B000001")).id, null);
        server.addKey(account.id, server.addAddress(customer, "Office", server.addUnit("7C092B000002")).id, weekdays());
        ActivityKeys screen = Robolectric.buildActivity(ActivityKeys.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);

        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        // The title is formatted with the shown and the total count, here 2 of 2.
        assertEquals(screen.getString(R.string.activity_keys_entries, 2, 2),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // A row built fresh for position 1, expected to be the office key added second.
        View office = list.getAdapter().getView(1, null, list);
        assertEquals("Office", ((TextView) office.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, office.findViewById(R.id.weekdays).getVisibility());

        screen.findViewById(R.id.searchButton).performClick();
        ((EditText) screen.findViewById(R.id.searchView)).setText("gard");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("Garden gate", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name))
                .getText().toString());
    }
}
