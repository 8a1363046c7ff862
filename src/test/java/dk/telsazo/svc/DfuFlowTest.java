package dk.telsazo.svc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import dk.telsazo.service.DFUService;
import dk.telsazo.stub.lock.DfuBootloader;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.dfu.ActivityDFU;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A unit's firmware update from the update screen: server, download, flashing and confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DfuGatt.class, DfuGatt.Adapter.class})
public class DfuFlowTest extends LoggedIn {

    @After
    public void tearDown() {
        DfuGatt.clear();
    }

    @Test
    public void updatesTheUnitInItsBootloader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RestServer.Unit unit = server.addUnit("AABBCCDDEE02");
        byte[] image = new byte[600];
        image[0] = 42;
        server.addFirmware("4.90", image, "BINARY");
        DfuBootloader bootloader = new DfuBootloader("AA:BB:CC:DD:EE:02");
        DfuGatt.put(bootloader);

        ActivityController<ActivityDFU> screen = Robolectric.buildActivity(ActivityDFU.class,
                new Intent(app, ActivityDFU.class).putExtra("EXTRA_BLUETOOTH_ADDRESS", "aabbccddee02")).setup();
        assertTrue(waitFor(60, () -> shadowOf(app).peekNextStartedService() != null));
        Intent dfu = shadowOf(app).getNextStartedService();
        assertEquals(DFUService.class.getName(), dfu.getComponent().getClassName());
        Robolectric.buildService(DFUService.class, dfu).create().startCommand(0, 1);

        assertTrue(waitFor(180, () -> bootloader.getRunningImage() != null));
        assertArrayEquals(image, bootloader.getRunningImage());
        assertTrue(waitFor(30, () -> "4.90".equals(unit.softwareVersion)));
        screen.destroy();
    }
}
