package unnamed;

import android.view.View;

/**
 * The action page's button: on to the Bluetooth search for the unit.
 */
class ActionFragmentClickListener implements View.OnClickListener {
    final ActionFragment fragment;

    ActionFragmentClickListener(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.navigateTo(new RegistrationSearchFragment(), null);
    }
}
