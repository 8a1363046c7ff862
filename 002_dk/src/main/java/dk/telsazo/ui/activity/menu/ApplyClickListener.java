/*
 * Runs EditAddressFragment.apply when its view is clicked and ignores the boolean result.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final EditAddressFragment screen;

    ApplyClickListener(EditAddressFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.apply();
    }
}
