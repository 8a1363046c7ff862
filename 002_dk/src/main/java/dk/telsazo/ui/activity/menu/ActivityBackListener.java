/*
 * Forwards a click to the held ActivityMenu's onBackPressed, so any view can act as that
 * activity's back button.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class ActivityBackListener implements View.OnClickListener {
    final ActivityMenu activity;

    ActivityBackListener(ActivityMenu activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
