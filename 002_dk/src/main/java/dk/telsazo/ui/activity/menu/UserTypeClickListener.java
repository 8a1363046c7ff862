/*
 * Decides where the next button leads, based on the user type fixed when the menu was built and
 * the customer currently selected. The three admin types open customer details for the selection
 * and hide all title bar buttons. Other types go to the account screen for the unknown
 * placeholder; otherwise they start sign-up and post a sticky scan event.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;
import dk.telsazo.ui.activity.signup.ActivitySignup;

class UserTypeClickListener implements View.OnClickListener {
    final User.Type userType;
    final UserMenuFragment menuFragment;


    UserTypeClickListener(UserMenuFragment menuFragment, User.Type userType) {
        this.menuFragment = menuFragment;
        this.userType = userType;
    }


    @Override
    public void onClick(View v) {
        if (userType.equals(User.Type.ADMIN_MULTI) || userType.equals(User.Type.OWNER_ADMIN)
                || userType.equals(User.Type.ADMIN)) {
            CustomerDetailFragment customerDetailsFragment = new CustomerDetailFragment();
            customerDetailsFragment.setCustomer(menuFragment.selectedCustomer);
            menuFragment.navigateTo(customerDetailsFragment, null);
            menuFragment.titleBar.setButtonsVisible(false, false, false, false, false);
        } else {
            if (Customer.UNKNOWN.equals(menuFragment.selectedCustomer)) {
                menuFragment.navigateTo(new AccountFragment(), null);
            } else {
                menuFragment.startActivity(new Intent(menuFragment.getActivity(), ActivitySignup.class));
                // The event is sticky, so the sign-up activity can still receive it after it
                // starts and registers.
                EventBus.getDefault().postSticky(new ScanEvent());
            }
        }
    }
}
