/*
 * Lists nearby devices for a firmware update. onCreate starts TelsazoService and posts a sticky LE
 * UnitModeAction; each BluetoothDeviceWrapper event then adds or updates a row in DeviceAdapter.
 * Tapping a row opens ActivityDFU for that address, and the rescan button empties the list and
 * re-posts the mode. A FlagState event ends the screen, going through the login activity first
 * when the flag is off.
 */
package dk.telsazo.ui.activity.dfu;

import dk.telsazo.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.activity.login.ActivityLogin;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BluetoothDeviceWrapper;
import unnamed.FlagState;

/**
 * Activity showing a list of devices
 * to be used for DFU update
 *
 */
public class ActivityDeviceList extends BaseActivity implements BaseActivity.ResumeBusListener {

    DeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_list);

        ListView deviceListView = (ListView) findViewById(R.id.listView);
        // The view with id back gets the ToggleAction listener rather than a finish.
        findViewById(R.id.back).setOnClickListener(new ScanClickListener(this));

        adapter = new DeviceAdapter();
        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));

        startService(new Intent(this, TelsazoService.class));
        // Sticky, so a subscriber that registers after this post still receives the mode.
        EventBus.getDefault().postSticky(new UnitModeAction(BluetoothUnitMode.LE));
        findViewById(R.id.rescan).setOnClickListener(new RescanClickListener(this));
    }

    /**
     * Shows the login screen unless the
     * state is already enabled, then finishes
     *
     * @param action the received state
     */
    @Override
    public void onEventMainThread(FlagState action) {
        // Removed so the same sticky event is not delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(action);

        EventBus.getDefault().post(new PlaceholderAction());

        // Only a disabled flag leads to login, after which it is switched on. In both cases this
        // activity finishes.
        if (!action.isEnabled()) {
            // Login screen
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SHOULD_ANIMATE", false);
            startActivity(intent);
            action.setEnabled(true);
        }

        finish();
    }

    public void onEventMainThread(BluetoothDeviceWrapper device) {
        DeviceRecord record = device.getDevice();
        adapter.add(record);
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    /**
     * Keeps its own devices list instead of using the ArrayAdapter's storage. getCount, getItem
     * and getView all read devices, and clear empties both lists.
     */
    class DeviceAdapter extends ArrayAdapter {
        List<DeviceRecord> devices = new ArrayList<>();

        public DeviceAdapter() {
            super(ActivityDeviceList.this, 0);
        }

        @SuppressWarnings("unchecked")
        public void add(DeviceRecord device) {
            // indexOf relies on DeviceRecord.equals, so a repeat sighting of a listed device only
            // refreshes its code and each device keeps one row. A new device is appended. Every
            // call redraws the list.
            int index = devices.indexOf(device);
            if (index != -1) {
                devices.get(index).setCode(device.getCode());
            } else {
                devices.add(device);
            }

            notifyDataSetChanged();
        }

        @Override
        public void add(Object object) {
            // Routes the raw ArrayAdapter add into the typed version so both use one list; a
            // non-DeviceRecord argument throws ClassCastException.
            add((DeviceRecord) object);
        }

        @Override
        public void clear() {
            super.clear();
            devices.clear();
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Rows are inflated once and their ViewHolder is stored as the tag, so recycled rows
            // reuse it and skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_device, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DeviceRecord record = devices.get(position);

            viewHolder.spinner.setVisibility(View.GONE);
            viewHolder.nameText.setText(record.getAddressText());

            // The code maps to a bar icon by threshold: above -70 is four bars, -70 to -75 three,
            // down to -80 two, down to -85 one, down to -90 zero, and anything lower the off icon.
            // For example, -72 fails the first test and passes >= -75, giving three bars; -91
            // gives the off icon.
            int drawableId = record.getCode() > -70 ? R.drawable.ic_signal_wifi_4_bar_white_24dp :
                    record.getCode() >= -75 ? R.drawable.ic_signal_wifi_3_bar_white_24dp :
                            record.getCode() >= -80 ? R.drawable.ic_signal_wifi_2_bar_white_24dp :
                                    record.getCode() >= -85 ? R.drawable.ic_signal_wifi_1_bar_white_24dp :
                                            record.getCode() >= -90 ? R.drawable.ic_signal_wifi_0_bar_white_24dp :
                                                    R.drawable.ic_signal_wifi_off_white_24dp;

            viewHolder.signalIcon.setImageResource(drawableId);
            viewHolder.signalIcon.setVisibility(View.VISIBLE);

            return convertView;
        }

        /**
         * Allows reuse
         * of the list view
         */
        class ViewHolder {
            TextView nameText;
            View spinner;
            ImageView signalIcon;

            public ViewHolder(View convertView) {
                nameText = (TextView) convertView.findViewById(R.id.device_name);
                spinner = convertView.findViewById(R.id.device_progress);
                signalIcon = (ImageView) convertView.findViewById(R.id.signal_icon);
            }
        }
    }
}
