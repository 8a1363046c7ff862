/*
 * Checks the About screen under Robolectric: the version and OS rows, editing the Bluetooth
 * address through six two-character fields, and how a listed device model is shown by name.
 */
package dk.telsazo.acct;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.ui.activity.about.ActivityAbout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AcctTestBase {

    /**
     * The cast means the id must name a TextView, or a ClassCastException ends the test.
     */
    private static String text(ActivityAbout screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVersionAndEditsTheBluetoothAddress() throws Exception {
        ActivityAbout screen = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals("4.3.16", text(screen, R.id.version));
        assertEquals("Android 15", text(screen, R.id.os));

        // The editor opens after the click is handled, so waitFor runs the looper until its first
        // field exists.
        click(screen, R.id.device_row);
        waitFor(() -> screen.findViewById(R.id.bt_part1) != null);
        int[] parts = {R.id.bt_part1, R.id.bt_part2, R.id.bt_part3, R.id.bt_part4, R.id.bt_part5, R.id.bt_part6};
        String[] values = {"7C", "09", "2B", "11", "22", "33"};
        // Each field gets the value at the same index, so both arrays must keep the same length
        // and order.
        for (int i = 0; i < parts.length; i++) {
            type(screen, parts[i], values[i]);
        }
        click(screen, R.id.ok);
        // The label is checked only after OK, and the six parts joined with colons must appear in
        // field order.
        waitFor(() -> text(screen, R.id.bluetooth_address).equals("7C:09:2B:11:22:33"));
        assertEquals(screen.getString(R.string.bt_status_manual), text(screen, R.id.bluetooth_status));
    }

    @Test
    public void aListedModelWithSpacesIsShownByItsName() {
        // The model is set before the activity is built, and the test expects the listed name
        // rather than the raw model string.
        ShadowBuild.setModel("ASUS Transformer Pad TF300T");
        ActivityAbout screen = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals("Asus Transformer Pad", text(screen, R.id.device));
    }
}
