/*
 * Search button handler that switches the keys screen into search mode, which starts the fade-in
 * of the search container.
 */
package dk.telsazo.ui.activity.main.keys;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final ActivityKeys activity;

    SearchClickListener(ActivityKeys act) {
        activity = act;
    }

    @Override public void onClick(View v) {
        activity.applyTitleBarState(ActivityKeys.TitleBarState.SEARCH);
    }
}
