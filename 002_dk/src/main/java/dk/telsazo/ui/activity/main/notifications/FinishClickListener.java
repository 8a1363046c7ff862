/*
 * Back button handler for the notifications screen that finishes the activity with no further
 * checks.
 */
package dk.telsazo.ui.activity.main.notifications;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ActivityNotifications activity;

    FinishClickListener(ActivityNotifications act) {
        activity = act;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
