/*
 * Posts a non-sticky ToggleAction on each tap; ActivityDeviceList attaches it to its back view.
 */
package dk.telsazo.ui.activity.dfu;

import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ToggleAction;

class ScanClickListener implements View.OnClickListener {
    ScanClickListener(ActivityDeviceList activityDeviceList) {
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new ToggleAction());
    }
}
