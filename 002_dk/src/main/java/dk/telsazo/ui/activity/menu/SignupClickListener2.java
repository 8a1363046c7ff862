/*
 * Starts ActivitySignup with PROCEED_TO_STEP set to 1, the same entry CustomerSignupListener uses
 * for the UNKNOWN customer, but posts no ScanEvent.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.view.View;

import dk.telsazo.ui.activity.signup.ActivitySignup;

class SignupClickListener2 implements View.OnClickListener {
    final AccountFragment screen;

    SignupClickListener2(AccountFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(screen.getActivity(), ActivitySignup.class);
        intent.putExtra("PROCEED_TO_STEP", 1);
        screen.startActivity(intent);
    }
}
