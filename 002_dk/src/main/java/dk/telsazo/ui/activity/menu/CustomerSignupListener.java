/*
 * Starts signup from the customer detail screen. The UNKNOWN customer enters at step 1 through the
 * PROCEED_TO_STEP extra; any other customer starts from the beginning and a ScanEvent is posted.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.view.View;

import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.ui.activity.signup.ActivitySignup;

class CustomerSignupListener implements View.OnClickListener {
    final CustomerDetailFragment fragment;

    CustomerSignupListener(CustomerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Customer.UNKNOWN.equals(fragment.customer)) {
            Intent intent = new Intent(fragment.getActivity(), ActivitySignup.class);
            intent.putExtra("PROCEED_TO_STEP", 1);
            fragment.startActivity(intent);
        } else {
            fragment.startActivity(new Intent(fragment.getActivity(), ActivitySignup.class));
            // Posted sticky, so EventBus keeps it for subscribers that register after this call.
            de.greenrobot.event.EventBus.getDefault().postSticky(new ScanEvent());
        }
    }
}
