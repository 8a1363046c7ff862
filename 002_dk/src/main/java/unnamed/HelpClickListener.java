package unnamed;

import android.view.View;

/**
 * A help button: the registration help page.
 */
class HelpClickListener implements View.OnClickListener {
    final BaseFragment owner;

    HelpClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.navigateTo(new HelpFragment(), null);
    }
}
