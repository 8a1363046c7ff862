/*
 * Runs the firmware update screens end to end under Robolectric. DfuGatt shadows GATT and the
 * adapter, so a DfuBootloader wrapping a SimulatedLock answers as a unit in range, and the test
 * server supplies units and firmware. Robolectric only records the services and activities that
 * screens start, so each test builds and starts the ones it needs from the recorded intents.
 * Ordering by name puts theUnitPicked… ahead of the three when… tests, which each open update
 * screens of their own.
 */
package dk.telsazo.svc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.ep.Key;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.Unit;
import dk.telsazo.service.DFUService;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.stub.lock.DfuBootloader;
import dk.telsazo.stub.lock.SimulatedLock;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.dfu.ActivityDFU;
import dk.telsazo.ui.activity.dfu.ActivityDeviceList;
import dk.telsazo.ui.activity.dfu.ActivityMenuDFUPrompt;

import java.util.Arrays;


import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A unit's firmware update from the device list: scan, server, download, flashing, confirm, the
 * unit back in normal mode and configure; the unit out of range; the registration's prompt. The full update runs first:
 * DeviceManager keeps the context of the first update screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DfuGatt.class, DfuGatt.Adapter.class})
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DfuFlowTest extends LoggedIn {

    @After
    public void tearDown() {
        // Removes the bootloaders a test put in range, so the shadows find no unit in the next
        // test.
        DfuGatt.clear();
    }

    @Test
    public void theRegistrationPromptOpensTheUpdateForItsUnit() {
        Address address = new Address();
        address.setUnit(new Unit());
        address.getUnit().setBluetoothAddress("7C092B0000E3");
        ActivityMenuDFUPrompt prompt = Robolectric.buildActivity(ActivityMenuDFUPrompt.class, new Intent(
                RuntimeEnvironment.getApplication(), ActivityMenuDFUPrompt.class).putExtra("EXTRA_ADDRESS", address)).setup().get();
        prompt.findViewById(R.id.install).performClick();
        Intent update = shadowOf(prompt).getNextStartedActivity();
        assertEquals(ActivityDFU.class.getName(), update.getComponent().getClassName());
        assertEquals("7C092B0000E3", update.<Address>getParcelableExtra("EXTRA_ADDRESS").getUnit().getBluetoothAddress());
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
    }

    @Test
    public void theUnitPickedOnTheDeviceListIsUpdatedToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        RestServer.Unit unit = server.addUnit("7C092B0000E2");
        SimulatedLock lock = new SimulatedLock(new Key(unit.bluetoothAddress, unit.softwareVersion,
                unit.hardwareVersion, unit.authenticationKey, unit.keyDeriveKey));
        // The version text padded with zero bytes to 600, so the bytes the bootloader ends up
        // running can be compared with what the server served.
        byte[] image = Arrays.copyOf("4.90".getBytes(), 600);
        server.addFirmware("4.90", image, "BINARY");
        // The bootloader answers at the colon form of the unit's address and wraps the same lock
        // whose key version is checked at the end.
        DfuBootloader bootloader = new DfuBootloader("7C:09:2B:00:00:E2", lock);
        DfuGatt.put(bootloader);

        ActivityDeviceList devices = Robolectric.buildActivity(ActivityDeviceList.class).setup().get();
        // The device list's start of TelsazoService is only recorded, so the test builds the
        // scanning service from that intent itself.
        ServiceController<TelsazoService> scanning = Robolectric.buildService(TelsazoService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ListView list = devices.findViewById(R.id.listView);
        assertTrue(waitFor(10, () -> list.getCount() == 1));
        shadowOf(list).performItemClick(0);
        ActivityController<ActivityDFU> screen = Robolectric.buildActivity(ActivityDFU.class,
                shadowOf(devices).getNextStartedActivity()).setup();
        // peek leaves the intent queued for the next line to take, while the wait covers the
        // server and download steps that come before the service starts.
        assertTrue(waitFor(60, () -> shadowOf(app).peekNextStartedService() != null));
        Intent dfu = shadowOf(app).getNextStartedService();
        assertEquals(DFUService.class.getName(), dfu.getComponent().getClassName());
        // the server's reprogram packets, relayed by the phone, have started the lock's bootloader
        assertTrue(lock.isUpdatingFirmware());
        Robolectric.buildService(DFUService.class, dfu).create().startCommand(0, 1);

        assertTrue(waitFor(60, () -> bootloader.getRunningImage() != null));
        // The running image must match the served 600 bytes byte for byte.
        assertArrayEquals(image, bootloader.getRunningImage());
        assertTrue(waitFor(60, () -> screen.get().findViewById(R.id.dfu_done_text) != null));
        assertEquals(" has been updated", ((TextView) screen.get().findViewById(R.id.dfu_done_text)).getText().toString());
        // Both the server's unit record and the lock's key must report the new version.
        assertEquals("4.90", unit.softwareVersion);
        assertEquals("4.90", lock.getKey().getSoftwareVersion());
        // The screen and scanning service are torn down so they do not run on into later tests.
        screen.pause().stop().destroy();
        scanning.destroy();
    }

    @Test
    public void whenForcedAnUpToDateUnitOpenedByItsAddressStartsItsUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The unit and a firmware of its own version are on the server, but the bootloader is not
        // in range until force puts it there.
        DfuBootloader bootloader = upToDateLock("7C092B0000E6", "7C:09:2B:00:00:E6");
        Address address = new Address();
        address.setUnit(new Unit());
        address.getUnit().setBluetoothAddress("7C092B0000E6");

        // This test passes an Address parcelable under EXTRA_ADDRESS;
        // whenForcedAnUpToDateUnitStartsItsUpdate passes only the address string under
        // EXTRA_BLUETOOTH_ADDRESS.
        ActivityController<ActivityDFU> upToDate = Robolectric.buildActivity(ActivityDFU.class,
                new Intent(app, ActivityDFU.class).putExtra("EXTRA_ADDRESS", address)).setup();
        ActivityController<ActivityDFU> update = force(upToDate.get(), bootloader);
        // Waits until the forced screen starts DFUService, without running that service.
        assertTrue(waitFor(60, () -> shadowOf(app).peekNextStartedService() != null));
        assertEquals(DFUService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        update.pause().stop().destroy();
        upToDate.pause().stop().destroy();
    }

    @Test
    public void whenForcedAnUpToDateUnitStartsItsUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DfuBootloader bootloader = upToDateLock("7C092B0000E5", "7C:09:2B:00:00:E5");

        ActivityController<ActivityDFU> upToDate = Robolectric.buildActivity(ActivityDFU.class,
                new Intent(app, ActivityDFU.class).putExtra("EXTRA_BLUETOOTH_ADDRESS", "7C092B0000E5")).setup();
        ActivityController<ActivityDFU> update = force(upToDate.get(), bootloader);
        // the update goes on after the test: its screens go, so that its failure reaches none of them
        // while the next test sets up
        update.pause().stop().destroy();
        upToDate.pause().stop().destroy();
    }

    @Test
    public void whenTheUnitIsOutOfRangeTheUpdateFailsWithARetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The unit is on the server, but no bootloader is put in range for it, so the screen can
        // only end in the not-available error.
        server.addUnit("AABBCCDDEE04");
        server.addFirmware("4.90", new byte[100], "BINARY");

        ActivityDFU screen = Robolectric.buildActivity(ActivityDFU.class,
                new Intent(app, ActivityDFU.class).putExtra("EXTRA_BLUETOOTH_ADDRESS", "AABBCCDDEE04")).setup().get();
        // The install button shows up with the failure and acts as the retry here.
        assertTrue(waitFor(70, () -> screen.findViewById(R.id.install) != null));
        assertEquals(app.getString(R.string.error_bluetooth_not_available),
                ((TextView) screen.findViewById(R.id.dfu_title)).getText().toString());
        screen.findViewById(R.id.install).performClick();
        Intent retry = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityDFU.class.getName(), retry.getComponent().getClassName());
        assertEquals("AABBCCDDEE04", retry.getStringExtra("EXTRA_BLUETOOTH_ADDRESS"));
        // The retry opens a new ActivityDFU with the same address string and finishes this one,
        // instead of restarting in place.
        assertTrue(screen.isFinishing());
    }

    /** A unit whose lock already runs the firmware the server offers, its bootloader at dfuAddress, not yet in range. */
    private DfuBootloader upToDateLock(String bluetoothAddress, String dfuAddress) {
        RestServer.Unit unit = server.addUnit(bluetoothAddress);
        // The offered firmware carries the unit's own version, as its text padded to 100 bytes, so
        // the unit counts as up to date.
        server.addFirmware(unit.softwareVersion, Arrays.copyOf(unit.softwareVersion.getBytes(), 100), "BINARY");
        SimulatedLock lock = new SimulatedLock(new Key(unit.bluetoothAddress, unit.softwareVersion,
                unit.hardwareVersion, unit.authenticationKey, unit.keyDeriveKey));
        return new DfuBootloader(dfuAddress, lock);
    }

    /**
     * Brings the lock in range of the screen, which only listens for the check's answer once resumed, presses
     * "Force" when it says the unit is up to date and sets up the forced screen it starts, once the lock updates.
     */
    private static ActivityController<ActivityDFU> force(ActivityDFU screen, DfuBootloader bootloader) throws Exception {
        DfuGatt.put(bootloader);
        SimulatedLock lock = bootloader.getLock();
        assertTrue(waitFor(30, () -> screen.findViewById(R.id.force_update) != null));
        // The screen alone, before Force is pressed, must leave the lock out of update mode.
        assertTrue(!lock.isUpdatingFirmware());
        screen.findViewById(R.id.force_update).performClick();
        Intent forced = shadowOf(screen).getNextStartedActivity();
        assertTrue(forced.getBooleanExtra("EXTRA_FORCE", false));
        // Robolectric only records the start, so the forced screen, started with EXTRA_FORCE true,
        // is built here before the wait.
        ActivityController<ActivityDFU> update = Robolectric.buildActivity(ActivityDFU.class, forced).setup();
        assertTrue(waitFor(30, lock::isUpdatingFirmware));
        return update;
    }
}
