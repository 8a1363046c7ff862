/*
 * Handles the signup back button by looking up the fragment under PasswordFragment.TAG.
 */
package dk.telsazo.ui.activity.signup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import unnamed.BaseFragment;
import unnamed.RegistrationFragment;

class BackNavigationListener implements View.OnClickListener {
    final ActivitySignup activity;


    BackNavigationListener(ActivitySignup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = (BaseFragment) fm.findFragmentByTag(PasswordFragment.TAG);
        // A RegistrationFragment with steps on its child back stack is removed and replaced with a
        // fresh one under the same tag, which drops those steps; without child steps it is removed
        // and normal back handling runs.
        if (fragment instanceof RegistrationFragment) {
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                fm.beginTransaction().remove(fragment).commit();
                RegistrationFragment registrationFragment = new RegistrationFragment();
                activity.replaceFragmentAndStack(registrationFragment, false, PasswordFragment.TAG);
            } else {
                fm.beginTransaction().remove(fragment).commit();
                activity.onBackPressed();
            }
        } else if (fragment != null) {
            // Any other fragment under that tag pops the activity's whole back stack.
            fm.popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            activity.onBackPressed();
        }
    }
}
