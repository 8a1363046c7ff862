/*
 * Closes the door popup from its bottom area. PopupDismissListener then decides whether to post
 * the reset actions.
 */
package dk.telsazo.ui.activity.main;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {

    final MainFragment main;


    PopupDismissClickListener(MainFragment main) {

        this.main = main;
    }


    @Override
    public void onClick(View view) {
        if (main.popup != null) {
            main.popup.dismiss();
        }
    }
}
