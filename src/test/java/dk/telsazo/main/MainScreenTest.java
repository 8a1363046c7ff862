/*
 * Tests ActivityMain as reached after login, using openMain, waitFor, app() and the server, anna
 * and customer inherited from MainTestBase. LockInRange shadows the socket and GATT layers so that
 * a SimulatedLock can be reached. A dial test puts a lock in range, opens the main screen and
 * waits for the key store to hold the unit. It then turns the dial and runs a scan cycle that
 * announces the lock and stops the scan, and finally checks the relay and the access logs the
 * server received. noLocks clears LockInRange after every test.
 */
package dk.telsazo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonElement;

import dk.telsazo.R;
import dk.telsazo.bt.LockInRange;
import dk.telsazo.ep.Key;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.service.MyFirebaseMessagingService;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.stub.lock.SimulatedLock;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.login.LoginType;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.main.MainFragment;
import dk.telsazo.ui.components.AnimationView;
import dk.telsazo.ui.components.AnimationViewMain;
import dk.telsazo.ui.activity.main.ManageAccessFragment;
import dk.telsazo.ui.activity.main.access.FragmentGiveAccess;
import dk.telsazo.worker.StopScanWorker;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen as the login opens it: the dial, give access and manage access in a pager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LockInRange.LockSocket.class, LockInRange.LockGatt.class})
public class MainScreenTest extends MainTestBase {

    @After
    public void noLocks() {
        LockInRange.clear();
    }

    @Test
    public void opensWithItsThreePages() throws Exception {
        ActivityMain main = openMain();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        // Three pages in order: the dial's MainFragment, giving access, and managing access.
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof MainFragment);
        assertTrue(pages.getItem(1) instanceof FragmentGiveAccess);
        assertTrue(pages.getItem(2) instanceof ManageAccessFragment);
        assertTrue(main.findViewById(R.id.animation_view).isShown());
    }

    @Test
    public void aNewMessagePushLightsTheIndicator() throws Exception {
        ActivityMain main = openMain();
        // Starts the messaging service with a body whose pushSignalType is NEW_MESSAGE; the main
        // screen must then show its indicator.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                        .putExtra("body", "{\"pushSignalType\":\"NEW_MESSAGE\"}")).create().startCommand(0, 1);
        waitFor(() -> main.findViewById(R.id.indicator_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theDialOpensTheLockThenLocksIt() throws Exception {
        SimulatedLock lock = lockInRange(true);
        // openByDial checks that the dial opened the lock, and the rest of this test locks it
        // again.
        ActivityMain main = openByDial(lock, "PLAIN");

        // The second turn is made only once the Bluetooth manager is READY again after the open.
        waitFor(() -> BluetoothCommunicationState.READY.equals(TelsazoService.getInstance().getBluetoothManager().getCommunicationState()));
        // With left false, the dial is dragged to the left side, the direction that locks here.
        turnDial(main.findViewById(R.id.animation_view), false);
        scanCycle(main);
        // Type 2 is the lock entry in the access log.
        waitFor(() -> logged(2));
        assertFalse(lock.isRelayOpen());
    }

    @Test
    public void theDialOpensTheLockWithTheServersFastAuthPacket() throws Exception {
        SimulatedLock lock = lockInRange(true);
        lock.advertiseRandom();
        byte[] random = lock.getUnitRandom();
        // the server's packet comes while the radio link comes up
        LockInRange.connectMillis = 1000;
        openByDial(lock, "FAST");
        // the lock took the packet built for its random, not the handshake, and advertises another
        assertFalse(Arrays.equals(random, lock.getUnitRandom()));
    }

    /** Anna turns the dial: the lock opens, and the door log with the app's open method reaches the server. */
    private ActivityMain openByDial(SimulatedLock lock, String openMethod) throws Exception {
        ActivityMain main = openMain();
        // Waits until the key store counts one unit, so the key is present before the dial turns.
        waitFor(() -> TelsazoService.getInstance().getKeyStore().countUnitsWithAccess(1) == 1);

        turnDial(main.findViewById(R.id.animation_view), true);
        scanCycle(main);
        waitFor(lock::isRelayOpen);
        // the door log, which the communicator hands on for upload
        waitFor(() -> logged(1));
        // The open method appears in the uploaded log as a ConnectionType value, PLAIN or FAST as
        // passed in.
        assertTrue(server.getAccessLogs().toString().contains("{\"type\":\"ConnectionType\",\"value\":\"" + openMethod + "\"}"));
        return main;
    }

    @Test
    public void withoutAKeyNoDoorIsFound() throws Exception {
        // The lock is in range but Anna has no key, so the dial ends in NO_DOOR_FOUND and nothing
        // opens.
        SimulatedLock lock = lockInRange(false);
        ActivityMain main = openMain();
        AnimationViewMain dial = main.findViewById(R.id.animation_view);

        turnDial(dial, true);
        scanCycle(main);
        waitFor(() -> AnimationView.State.NO_DOOR_FOUND.equals(dial.getState()));
        assertEquals(0, lock.getOpenCount());
    }

    @Test
    public void withDoorNamesTheUserPicksAndConfirmsTheDoor() throws Exception {
        // Both flags in the mobile config make the dial show a door list and then ask for
        // confirmation before opening.
        server.mobileConfig.addProperty("showDoorNames", true);
        server.mobileConfig.addProperty("showDoorNameConfirmation", true);
        logIn("anna", customer, LoginType.PRIVATE);
        SimulatedLock lock = lockInRange(true);
        ActivityMain main = openMain();
        waitFor(() -> TelsazoService.getInstance().getKeyStore().countUnitsWithAccess(1) == 1);

        turnDial(main.findViewById(R.id.animation_view), true);
        // The dial turn opens a popup whose list is filled once the scan announces the lock.
        PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.list);
        LockInRange.announce(main);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand so its first child exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        // Choosing the door opens a confirmation dialog, and its positive button leads to the
        // open.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(lock::isRelayOpen);
    }

    /** The stand-in lock in range, on an address of Anna's customer; with a key for Anna or not. */
    private SimulatedLock lockInRange(boolean withKey) {
        RestServer.Unit unit = server.addUnit("7C092B000001");
        RestServer.Address address = server.addAddress(customer, "Front door", unit);
        if (withKey) {
            server.addKey(anna.id, address.id, null);
        }
        // The lock is built from the unit's own address, versions and keys, as in the SDK tests.
        SimulatedLock lock = new SimulatedLock(new Key(unit.bluetoothAddress, unit.softwareVersion,
                unit.hardwareVersion, unit.authenticationKey, unit.keyDeriveKey));
        LockInRange.put(lock);
        // LE support and an enabled GPS provider are switched on for the scan.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return lock;
    }

    /** The running scan sees the lock, then ends as WorkManager ends it when the scan time is over. */
    private static void scanCycle(Context context) {
        // Announcing first lets the scan see the lock before StopScanWorker ends the scan.
        LockInRange.announce(context);
        // The worker is built directly with a random id, empty input and a single-thread executor,
        // and doWork runs it on this thread, so nothing is scheduled.
        new StopScanWorker(app(), new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(), null, null, null, null)).doWork();
    }

    private boolean logged(int type) {
        // Searches every access log the server received. The type is read with getAsInt, so an
        // entry with type "1" also matches 1.
        for (JsonElement entry : server.getAccessLogs()) {
            if (entry.getAsJsonObject().get("type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    /** Drags the dial from below its centre a quarter turn to the right side (left) or the left side. */
    static void turnDial(View dial, boolean left) {
        float x = dial.getWidth() / 2f;
        float y = dial.getHeight() / 2f;
        // For a 400 by 400 dial, x is 200, y is 200 and r is 100 when left, or -100 otherwise. The
        // touch goes down at (200, 300) and moves and lifts at (300, 200), or at (100, 200) when
        // left is false.
        float r = dial.getHeight() / 4f * (left ? 1 : -1);
        long t = SystemClock.uptimeMillis();
        // Math.abs keeps the start point below the centre in both directions; the events are 50 ms
        // apart.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y + Math.abs(r), 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + r, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + r, y, 0));
    }
}

