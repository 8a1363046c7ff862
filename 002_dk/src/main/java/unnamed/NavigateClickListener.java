package unnamed;

import android.view.View;

class NavigateClickListener implements View.OnClickListener {
    final RegistrationInfoFragment owner;

    NavigateClickListener(RegistrationInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the search screen with null as the second argument.
        owner.showFragment(new RegistrationSearchFragment(), null);
    }
}
