/*
 * Drives the update module as an outside app would. One test hands a session token, a unit
 * address, an install job id and the server URL to ActivityModuleInitiator, confirms its dialog
 * and expects ActivityDFU to start with the unit's details. The other asks ActivityVersion for a
 * version over an intent action and reads back the result.
 */
package dk.telsazo.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dk.telsazo.ui.activity.dfu.ActivityDFU;
import dk.telsazo.ui.activity.dfu.ActivityModuleInitiator;
import dk.telsazo.ui.activity.dfu.ActivityVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Another app hands its session and a unit to the update module. */
@RunWith(RobolectricTestRunner.class)
public class ModuleEntryTest extends LoggedIn {

    @Test
    public void aHandedInSessionOpensTheUpdateForTheUnit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token is issued by the server for the logged-in account, so the module's session is
        // one the server accepts.
        Intent intent = new Intent(app, ActivityModuleInitiator.class)
                .putExtra("KEY_SESSION_TOKEN", server.issueToken(account.id))
                .putExtra("KEY_BLUETOOTH_ADDRESS", "AABBCCDDEE03")
                .putExtra("KEY_INSTALL_JOB_ADDRESS_ID", Long.valueOf(12))
                .putExtra("KEY_API_URL", server.getBaseUrl());
        ActivityModuleInitiator module = Robolectric.buildActivity(ActivityModuleInitiator.class, intent).setup().get();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Permissions are granted before the positive button is clicked, so the code behind the
        // click finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        ask.getActionButton(DialogAction.POSITIVE).performClick();

        // The next activity is started asynchronously after the click, so the test polls for it.
        assertTrue(waitFor(() -> shadowOf(module).peekNextStartedActivity() != null));
        Intent update = shadowOf(module).getNextStartedActivity();
        assertEquals(ActivityDFU.class.getName(), update.getComponent().getClassName());
        // The address and job id are expected under EXTRA_ keys, not the KEY_ names they came in
        // under.
        assertEquals("AABBCCDDEE03", update.getStringExtra("EXTRA_BLUETOOTH_ADDRESS"));
        // A default of -1 makes a missing extra fail, rather than matching by chance.
        assertEquals(12L, update.getLongExtra("EXTRA_INSTALL_JOB_ADDRESS_ID", -1));
    }

    @Test
    public void theVersionIsReturnedToTheCaller() {
        // The version activity is reached through its action alone; setup() runs its lifecycle so
        // that it sets its result immediately.
        Activity version = Robolectric.buildActivity(ActivityVersion.class,
                new Intent("ACTION_VERSION")).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(version).getResultCode());
        // A missing extra would give the default 0 and fail the comparison with 174.
        assertEquals(174, shadowOf(version).getResultIntent().getIntExtra("KEY_VERSION", 0));
    }
}
