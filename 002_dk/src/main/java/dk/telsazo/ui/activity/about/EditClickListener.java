/*
 * Opens an editable address fragment seeded with the About screen's current deviceName, titled
 * from bt_address_title and pushed through replaceFragmentAndStack. Saving or failing is handled
 * by a ValueEditCallback bound to the same activity.
 */
package dk.telsazo.ui.activity.about;

import dk.telsazo.R;

import android.view.View;

import dk.telsazo.ui.activity.menu.BluetoothAddressFragment;

/**
 * Listener for the edit button
 *
 */
class EditClickListener implements View.OnClickListener {
    final ActivityAbout activity;

    EditClickListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        BluetoothAddressFragment fragment = new BluetoothAddressFragment();
        fragment.setEditable(true);
        fragment.setInitialAddress(activity.deviceName);
        fragment.setAddressSaver(new ValueEditCallback(this, activity));
        fragment.setTitle(activity.getString(R.string.bt_address_title));
        activity.replaceFragmentAndStack(fragment, true, null);
    }
}
