/*
 * Restarts the device list. The adapter clear empties both its own storage and its devices list,
 * and the list is redrawn. Then a sticky EnabledAction (no-argument form) and an LE UnitModeAction
 * are posted, as in onCreate.
 */
package dk.telsazo.ui.activity.dfu;

import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.EnabledAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.library.model.BluetoothUnitMode;

class RescanClickListener implements View.OnClickListener {

    final ActivityDeviceList activity;

    RescanClickListener(ActivityDeviceList activityDeviceList) {
        activity = activityDeviceList;
    }

    @Override
    public void onClick(View view) {
        activity.adapter.clear();
        activity.adapter.notifyDataSetChanged();
        EventBus.getDefault().postSticky(new EnabledAction());
        EventBus.getDefault().postSticky(new UnitModeAction(BluetoothUnitMode.LE));
    }
}
