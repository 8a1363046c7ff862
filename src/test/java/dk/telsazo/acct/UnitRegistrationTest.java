/*
 * Registers a lock unit through ActivitySignup. In one test a QR label is read from a generated
 * camera frame, and the server's unit gets an address. In the other, the search ends with a
 * StopEvent when the server offers none of the locks in range. The LockInRange shadows in @Config
 * let the app's Bluetooth classes reach the SimulatedLock objects put there by each test.
 */
package dk.telsazo.acct;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.bt.LockInRange;
import dk.telsazo.ep.Key;
import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.event.registration.StopEvent;
import dk.telsazo.stub.lock.SimulatedLock;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.signup.ActivitySignup;
import dk.telsazo.ui.components.MyQRCodeReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import static org.robolectric.Shadows.shadowOf;

import unnamed.ApiClient2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LockInRange.LockSocket.class, LockInRange.LockGatt.class})
public class UnitRegistrationTest extends AcctTestBase {

    /** A camera preview frame (NV21) showing the QR code of the text. */
    private static byte[] frame(String text, int size) throws Exception {
        // NV21 holds a luma plane of size*size bytes followed by interleaved chroma of half that
        // size. For 240 that is 57600 + 28800 = 86400 bytes.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] nv21 = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become 0 and light ones 255, while the chroma bytes stay zero.
                // BitMatrix.get takes the column first, and the byte index is row-major.
                nv21[y * size + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void registersTheUnitOfTheScannedLabel() throws Exception {
        long customer = server.addCustomer("Hansen", "PRIVATE");
        RestServer.Account owner = server.addUser("+4587654321", "pw", customer);
        RestServer.Unit unit = server.addUnit("7C092B112233");
        // Setting qrCode makes the scanned label text match this unit.
        unit.qrCode = "TZ-0042";
        // The lock is built from the unit's own key fields, so its keys equal those the server
        // hands out.
        LockInRange.put(new SimulatedLock(new Key(unit.bluetoothAddress, unit.softwareVersion, unit.hardwareVersion,
                unit.authenticationKey, unit.keyDeriveKey)));
        // A token issued for the owner replaces a login.
        ApiClient2.setToken(server.issueToken(owner.id));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // Posted as sticky before the activity is built, so the screen still receives it when it
        // registers. AcctTestBase removes sticky events after each test.
        EventBus.getDefault().postSticky(new ScanEvent());
        ActivitySignup screen = Robolectric.buildActivity(ActivitySignup.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.registration_activity_fragment_setup_unit_scan_qrcode_button) != null);
        click(screen, R.id.registration_activity_fragment_setup_unit_scan_qrcode_button);
        waitFor(() -> screen.findViewById(R.id.qr_reader) != null);

        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size matches the 240 × 240 frame passed on the next line.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        ((MyQRCodeReaderView) screen.findViewById(R.id.qr_reader)).onPreviewFrame(frame("TZ-0042", 240), camera);
        waitFor(() -> screen.findViewById(R.id.help_link) != null);

        click(screen, R.id.next);
        waitFor(() -> screen.findViewById(R.id.ksaction_unit_registration_next_search) != null);
        click(screen, R.id.ksaction_unit_registration_next_search);
        // Registration is proven on the server side by the unit gaining an addressId before the
        // screen finishes.
        waitFor(() -> unit.addressId != null);
        waitFor(screen::isFinishing);
    }

    @Test
    public void stopsTheSearchWhenTheServerOffersNoneOfTheLocksFound() throws Exception {
        logInOwner();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // This lock's address is never added to the server, and its keys are all zero.
        LockInRange.put(new SimulatedLock(new Key("7C092B998877", "4.82", "1.0", new byte[16], new byte[16])));
        Stops stops = new Stops();
        EventBus.getDefault().register(stops);
        // frames only as the clock moves, so the search page's endless animation cannot run it past the scans
        ShadowChoreographer.setPaused(true);

        ActivitySignup screen = searchForALockToRegister();
        // The lock is announced again on every poll, so a scan that starts later still sees it.
        // The loop ends once a StopEvent has been counted.
        waitFor(() -> {
            LockInRange.announce(screen);
            return stops.count > 0;
        });
        EventBus.getDefault().unregister(stops);
    }

    /** Counts the StopEvents that end the registration's scan step. */
    public static class Stops {
        /**
         * Written by onEvent as events are posted and read in the waitFor condition.
         */
        int count;

        /**
         * The bus calls this public method, named onEvent, for each StopEvent while the object is
         * registered.
         */
        public void onEvent(StopEvent event) {
            count++;
        }
    }
}
