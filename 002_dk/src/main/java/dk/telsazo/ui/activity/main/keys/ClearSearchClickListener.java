/*
 * Clear button with two steps: a non-empty search field is emptied first, which refilters through
 * the text watcher, and a press on an already empty field leaves search mode.
 */
package dk.telsazo.ui.activity.main.keys;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final ActivityKeys activity;

    ClearSearchClickListener(ActivityKeys act) {
        activity = act;
    }

    @Override public void onClick(View v) {
        if (activity.searchField.getText().length() > 0) {
            activity.searchField.setText("");
        } else {
            activity.applyTitleBarState(ActivityKeys.TitleBarState.NORMAL);
        }
    }
}
