/*
 * Posts a new ToggleAction on the default EventBus for each click and leaves the handling to its
 * subscribers.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import dk.telsazo.action.ToggleAction;

class ReportClickListener implements View.OnClickListener {
    ReportClickListener(MenuFragment testFragment) {
    }

    @Override
    public void onClick(View v) {
        de.greenrobot.event.EventBus.getDefault().post(new ToggleAction());
    }
}
