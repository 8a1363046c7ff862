package dk.telsazo.ui.activity.about;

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

    String deviceName;
    private TextView infoView;
    private TextView nameView;

    /**
     * Update the current devices info
     * and display the relevant info depending
     * on where the address came from
     */
    final void updateDeviceInfo() {

        deviceName = BluetoothHelper.getManualAddress(this);

        if (!TextUtils.isEmpty(deviceName)) {
            nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
            infoView.setText(2131427496);
        } else {
            deviceName = BluetoothHelper.detectAddress(this);
            if (!TextUtils.isEmpty(deviceName)) {
                nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
                infoView.setText(2131427502);
            } else {
                deviceName = BluetoothHelper.getStoredBluetoothAddress(this);
                if (!TextUtils.isEmpty(deviceName)) {
                    nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
                    infoView.setText(2131427747);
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
        setContentView(2131361820);

        TextView versionView = (TextView) findViewById(2131231259);
        TextView deviceView = (TextView) findViewById(2131230874);
        TextView osView = (TextView) findViewById(2131231075);

        nameView = (TextView) findViewById(2131230789);
        infoView = (TextView) findViewById(2131230795);

        View editView = findViewById(2131230889);

        updateDeviceInfo();

        editView.setOnClickListener(new EditClickListener(this));

        String versionStr;
        try {
            versionStr = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can't obtain application version name", e);
            versionStr = "4.3.16";
        }

        versionView.setText(versionStr);
        deviceView.setText(android.arch.persistence.room.f.getDeviceFriendlyName(Build.MANUFACTURER + " " + Build.MODEL));
        osView.setText(String.format("Android %s", Build.VERSION.RELEASE));

        findViewById(2131230754).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
