package dk.telsazo.ui.activity.menu;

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

/**
 * Shows version, device and OS details. The Bluetooth address section exists only for users who
 * are not private.
 */
public class DeviceInfoFragment extends BaseFragment {

    private static final String TAG3 = "m";

    private TextView nameView;

    private TextView statusView;

    String deviceName;

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return 2131361859;
    }

    /**
     * Order of preference: manual, then detected, then stored address, each with its own status
     * text. When all are empty, both views are cleared. nameView and statusView must be set first.
     */
    final void refreshDeviceName() {
        deviceName = BluetoothHelper.getManualAddress(getContext());
        if (!TextUtils.isEmpty(deviceName)) {
            nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
            statusView.setText(2131427496);
        } else {
            deviceName = BluetoothHelper.detectAddress(getContext());
            if (!TextUtils.isEmpty(deviceName)) {
                nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
                statusView.setText(2131427502);
            } else {
                deviceName = BluetoothHelper.getStoredBluetoothAddress(getContext());
                if (!TextUtils.isEmpty(deviceName)) {
                    nameView.setText(android.arch.persistence.room.f.formatMacAddress(deviceName));
                    statusView.setText(2131427747);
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
        TextView version = (TextView) findView(2131231259);
        String versionName;
        TextView textView = (TextView) findView(2131230874);
        TextView aos = (TextView) findView(2131231075);

        try {
            PackageInfo pInfo = getActivity().getPackageManager()
                .getPackageInfo(getActivity().getPackageName(), 0);
            // The fixed string below is used only if the package lookup fails.
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG3, "Can't obtain application version name", e);
            versionName = "4.3.16";
        }
        version.setText(versionName);
        textView.setText(android.arch.persistence.room.f.getDeviceFriendlyName(Build.MANUFACTURER + " " + Build
            .MODEL));
        // For example, a release of "13" shows "Android 13".
        aos.setText(String.format("Android %s", Build.VERSION.RELEASE));

        //check access
        if (User.isCurrentUserPrivate()) {
            findView(2131230790).setVisibility(View.GONE);
        } else {
            // Only this branch assigns nameView and statusView and wires the click. Without it,
            // refreshDeviceName can't run.
            View device = findView(2131230889);
            nameView = ((TextView)findView(2131230789));
            statusView = ((TextView)findView(2131230795));
            refreshDeviceName();
            device.setOnClickListener(new ShowSearchDialogListener(this));
        }
    }
}
