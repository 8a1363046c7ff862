/*
 * Starts ActivityDFU for the tapped row, posting a sticky EnabledAction(true) first. The position
 * indexes the adapter's devices list, and only the address text is passed, so there is no force
 * flag or job id.
 */
package dk.telsazo.ui.activity.dfu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.EnabledAction;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityDeviceList activity;

    DeviceItemClickListener(ActivityDeviceList activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        EventBus.getDefault().postSticky(new EnabledAction(true));
        Intent intent = new Intent(activity, ActivityDFU.class);
        intent.putExtra("EXTRA_BLUETOOTH_ADDRESS", activity.adapter.devices.get(i).getAddressText());
        activity.startActivity(intent);
    }
}
