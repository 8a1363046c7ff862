/*
 * Click handler that makes the unit list fragment navigate to a fresh NewUnitFragment on each
 * click.
 */
package unnamed;

import android.view.View;

class NewUnitClickListener implements View.OnClickListener {

    final UnitListFragment fragment;


    NewUnitClickListener(UnitListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.navigateTo(new NewUnitFragment(), null);
    }

}
