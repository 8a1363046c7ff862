/*
 * Click listener that asks the device manager to schedule a settings refresh for the unit of the
 * fragment's address, which must be set by the time of the click.
 */
package unnamed;

import android.view.View;

import dk.telsazo.manager.DeviceManager;

class RegisterClickListener implements View.OnClickListener{
    final LockSettingsFragment fragment;

    RegisterClickListener(LockSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DeviceManager.getInstance(fragment.getActivity()).scheduleSettingsRefresh(fragment.address.getUnit());
    }
}
