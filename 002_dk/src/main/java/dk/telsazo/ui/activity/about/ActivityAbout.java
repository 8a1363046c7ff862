/*
 * Shows the app version, device make and model, OS release and the Bluetooth address in use on one
 * screen. onCreate wires the views, fills the address labels through updateDeviceInfo, then fills
 * the static info. Tapping the address row opens an editor (EditClickListener), and its save
 * callback calls updateDeviceInfo again. deviceName is shared with those listeners so the editor
 * starts from the address that is shown.
 */
package dk.telsazo.ui.activity.about;

import dk.telsazo.R;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.library.bluetooth.BluetoothHelper;

import unnamed.BaseActivity;

/**
 * Activity for showing general info
 * about the running application:
 *  Android OS version, app version and
 *  hardware info.
 *
 */
public class ActivityAbout extends BaseActivity implements BaseActivity.PauseBusListener {

    public static final String TAG = ActivityAbout.class.getSimpleName();

    /**
     * Package-private so the edit listener and save callback in this package can read and set it;
     * it holds whichever address updateDeviceInfo last found.
     */
    String deviceName;
    private TextView infoView;
    private TextView nameView;

    /**
     * Update the current devices info
     * and display the relevant info depending
     * on where the address came from
     */
    final void updateDeviceInfo() {

        // Sources are tried in the order manual, detected, stored. The first non-empty one wins,
        // and its status string tells the user where it came from. If all three are empty both
        // labels are cleared, and deviceName keeps the last (empty or null) lookup result.
        deviceName = BluetoothHelper.getManualAddress(this);

        if (!TextUtils.isEmpty(deviceName)) {
            nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
            infoView.setText(R.string.bt_status_manual);
        } else {
            deviceName = BluetoothHelper.detectAddress(this);
            if (!TextUtils.isEmpty(deviceName)) {
                nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
                infoView.setText(R.string.bt_status_detected);
            } else {
                deviceName = BluetoothHelper.getStoredBluetoothAddress(this);
                if (!TextUtils.isEmpty(deviceName)) {
                    nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
                    infoView.setText(R.string.bt_status_stored);
                } else {
                    nameView.setText("");
                    infoView.setText("");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versionView = (TextView) findViewById(R.id.version);
        TextView deviceView = (TextView) findViewById(R.id.device);
        TextView osView = (TextView) findViewById(R.id.os);

        nameView = (TextView) findViewById(R.id.bluetooth_address);
        infoView = (TextView) findViewById(R.id.bluetooth_status);

        View editView = findViewById(R.id.device_row);

        // Runs only after nameView and infoView are looked up, since it writes to both.
        updateDeviceInfo();

        editView.setOnClickListener(new EditClickListener(this));

        String versionStr;
        try {
            versionStr = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can't obtain application version name", e);
            // Fallback label, used only when the package lookup fails.
            versionStr = "4.3.16";
        }

        versionView.setText(versionStr);
        // Manufacturer and model are joined with one space before being passed to the helper.
        deviceView.setText(android.arch.persistence.room.f.getDeviceFriendlyName(Build.MANUFACTURER + " " + Build.MODEL));
        osView.setText(String.format("Android %s", Build.VERSION.RELEASE));

        findViewById(R.id.action_close).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
