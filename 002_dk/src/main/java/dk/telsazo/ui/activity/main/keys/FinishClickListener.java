/*
 * Back button handler that closes the keys screen by finishing the activity, with no further
 * checks.
 */
package dk.telsazo.ui.activity.main.keys;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ActivityKeys activity;

    FinishClickListener(ActivityKeys act) {
        activity = act;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
