package unnamed;

import android.view.View;

/**
 * The main menu's locks button: search for the unit over Bluetooth.
 */
class ScanClickListener implements View.OnClickListener {
    final BaseFragment owner;

    ScanClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.navigateTo(new RegistrationSearchFragment(), null);
    }
}
