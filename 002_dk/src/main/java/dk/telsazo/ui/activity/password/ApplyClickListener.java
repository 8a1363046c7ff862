/*
 * Forwards clicks on the new-password submit button to NewPasswordFragment.apply, which checks and
 * sends the password.
 */
package dk.telsazo.ui.activity.password;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final NewPasswordFragment passwordFragment;


    ApplyClickListener(NewPasswordFragment passwordFragment) {
        this.passwordFragment = passwordFragment;
    }

    @Override
    public void onClick(View v) {
        passwordFragment.apply();
    }
}
