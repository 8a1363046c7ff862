package dk.telsazo.svc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import dk.telsazo.service.DFUService;
import dk.telsazo.stub.lock.DfuBootloader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The app's DFUService flashes an image into the lock stand-in's bootloader over GATT. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DfuGatt.class)
public class DfuServiceTest {

    @After
    public void tearDown() {
        DfuGatt.clear();
    }

    @Test
    public void flashesTheImageIntoTheBootloader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DfuBootloader bootloader = new DfuBootloader("AA:BB:CC:DD:EE:01");
        DfuGatt.put(bootloader);
        byte[] image = new byte[1000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        File file = new File(app.getFilesDir(), "firmware.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        List<String> events = new ArrayList<>();
        DfuServiceListenerHelper.registerProgressListener(app, new DfuProgressListenerAdapter() {
            @Override
            public void onDeviceDisconnected(String deviceAddress) {
                System.out.println("DFULOG disconnected " + System.currentTimeMillis());
            }

            @Override
            public void onDfuAborted(String deviceAddress) {
                System.out.println("DFULOG aborted");
            }

            @Override
            public void onProgressChanged(String a, int p, float s, float v, int c, int t) {
                System.out.println("DFULOG progress " + p);
            }

            @Override
            public void onDfuCompleted(String deviceAddress) {
                events.add("completed");
            }

            @Override
            public void onError(String deviceAddress, int error, int errorType, String message) {
                events.add("error " + message);
            }
        });

        DfuServiceListenerHelper.registerLogListener(app, (a, l, m) -> System.out.println("DFULOG " + System.currentTimeMillis() + " " + m));
        new DfuServiceInitiator("AA:BB:CC:DD:EE:01").setDeviceName("ACME DFU").setKeepBond(false)
                .setBinOrHex(DfuBaseService.TYPE_APPLICATION, file.getAbsolutePath())
                .setDisableNotification(true).start(app, DFUService.class);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DFUService.class, started).create().startCommand(0, 1);

        for (int i = 0; i < 600 && events.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(events.toString(), events.contains("completed"));
        assertArrayEquals(image, bootloader.getRunningImage());
    }
}
