/*
 * Forwards clicks to the change-password fragment's apply method, adding no checks of its own.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final ChangePasswordFragment fragment;


    SubmitClickListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.apply();
    }
}
