/*
 * Opens the signup activity from the list fragment, then posts a sticky ScanEvent on the default
 * EventBus, so subscribers that register later still receive it.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.ui.activity.signup.ActivitySignup;

class SignupClickListener implements View.OnClickListener {
    final AddressListFragment menu;

    SignupClickListener(AddressListFragment o) {
        menu = o;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(menu.getActivity(), ActivitySignup.class);
        menu.startActivity(intent);
        EventBus.getDefault().postSticky(new ScanEvent());
    }
}
