/*
 * On click, takes the lock settings of the unit held by the fragment's device entry and sets the
 * fragment's chosen lock type on them. It then wraps them in a new Settings and schedules that
 * update through the DeviceManager.
 */
package unnamed;

import android.view.View;

import dk.telsazo.library.model.settings.LockSettings;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.manager.DeviceManager;

class SettingsClickListener implements View.OnClickListener {
    final ActionRequest fragment;

    SettingsClickListener(ActionRequest fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Settings settings = new Settings();
        LockSettings lockSettings = fragment.deviceEntry.getUnit().getUnitSettings().getLockSettings();
        lockSettings.setLockType(fragment.lockType);
        settings.setLockSettings(lockSettings);
        // Sent to the lock at the Bluetooth address of the same unit the settings came from.
        DeviceManager.getInstance(fragment.getActivity()).scheduleSettingsUpdate(fragment.deviceEntry.getUnit().getBluetoothAddress(), settings);
    }

}
