/*
 * Click listener that navigates its owner fragment to a new RegistrationSearchFragment, passing
 * null as the second argument.
 */
package unnamed;

import android.view.View;

class NavigateClickListener implements View.OnClickListener {
    final LockSettingsFragment2 owner;

    NavigateClickListener(LockSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.navigateTo(new RegistrationSearchFragment(), null);
    }
}
