/*
 * Shows the app version, the device model and the Android release. Non-private users also see the
 * Bluetooth address in use and where it came from. onActivityCreated posts IndexAction(0) and
 * fills the static rows. When the Bluetooth section is shown, it binds that section's views, fills
 * them through refreshDeviceName and lets the row open an address dialog. deviceName is shared
 * with ShowSearchDialogListener and DeviceSearchCallback, which read it and refresh it.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.action.IndexAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.model.login.User;

import unnamed.BaseFragment;

public class DeviceInfoFragment extends BaseFragment {

    private static final String TAG3 = "m";

    private TextView nameView;

    private TextView statusView;

    /**
     * The address last resolved by refreshDeviceName, handed to the dialog as its initial value.
     */
    String deviceName;

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_info;
    }

    /**
     * The sources are tried in order: manual, then detected, then stored. The first non-empty one
     * sets deviceName and the status text; if all are empty, both views are cleared. This needs
     * nameView and statusView, which are bound only on the non-private path.
     */
    final void refreshDeviceName() {
        deviceName = BluetoothHelper.getManualAddress(getContext());
        if (!TextUtils.isEmpty(deviceName)) {
            nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
            statusView.setText(R.string.bt_status_manual);
        } else {
            deviceName = BluetoothHelper.detectAddress(getContext());
            if (!TextUtils.isEmpty(deviceName)) {
                nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
                statusView.setText(R.string.bt_status_detected);
            } else {
                deviceName = BluetoothHelper.getStoredBluetoothAddress(getContext());
                if (!TextUtils.isEmpty(deviceName)) {
                    nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
                    statusView.setText(R.string.bt_status_stored);
                } else {
                    nameView.setText("");
                    statusView.setText("");
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().post(new IndexAction(0));
        TextView version = (TextView) findView(R.id.version);
        String versionName;
        TextView textView = (TextView) findView(R.id.device);
        TextView aos = (TextView) findView(R.id.os);

        try {
            PackageInfo pInfo = getActivity().getPackageManager()
                .getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG3, "Can't obtain application version name", e);
            versionName = "4.3.16";
        }
        version.setText(versionName);
        textView.setText(android.arch.persistence.room.f.getDeviceFriendlyName(Build.MANUFACTURER + " " + Build
            .MODEL));
        aos.setText(String.format("Android %s", Build.VERSION.RELEASE));

        //check access
        if (User.isCurrentUserPrivate()) {
            findView(R.id.bluetooth_section).setVisibility(View.GONE);
        } else {
            View device = findView(R.id.device_row);
            nameView = ((TextView)findView(R.id.bluetooth_address));
            statusView = ((TextView)findView(R.id.bluetooth_status));
            refreshDeviceName();
            device.setOnClickListener(new ShowSearchDialogListener(this));
        }
    }
}
