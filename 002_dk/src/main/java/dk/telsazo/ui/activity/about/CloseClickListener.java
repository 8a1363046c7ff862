package dk.telsazo.ui.activity.about;

import android.view.View;

/**
 * Simple listener that finishes
 * the activity when the close button is pressed
 *
 */
class CloseClickListener implements View.OnClickListener {

    final ActivityAbout activity;

    CloseClickListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
