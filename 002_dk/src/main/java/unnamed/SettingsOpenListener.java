package unnamed;

import android.view.View;

/**
 * The main menu's settings button: the unit's settings page.
 */
class SettingsOpenListener implements View.OnClickListener {
    final BaseFragment owner;

    SettingsOpenListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.navigateTo(new UnitSettingsFragment(), null);
    }
}
