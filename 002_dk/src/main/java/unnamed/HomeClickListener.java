package unnamed;

import android.view.View;

/**
 * Leaves the lock settings pages through the activity's back handling.
 */
class HomeClickListener implements View.OnClickListener {
    final AddressDetailFragment owner;

    HomeClickListener(AddressDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.getActivity().onBackPressed();
    }
}
