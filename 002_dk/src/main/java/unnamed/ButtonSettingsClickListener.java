/*
 * On click, sets the fragment's current selection as the active value on the unit's
 * ButtonSettings. It then puts those button settings into a fresh Settings and schedules that
 * update for the unit's Bluetooth address.
 */
package unnamed;

import android.view.View;

import dk.telsazo.library.model.settings.ButtonSettings;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.manager.DeviceManager;

class ButtonSettingsClickListener implements View.OnClickListener {
    final ButtonSettingsFragment fragment;

    ButtonSettingsClickListener(ButtonSettingsFragment surround) {
        this.fragment = surround;
    }

    @Override
    public void onClick(View v) {
        Settings settings=new Settings();
        ButtonSettings t=fragment.address.getUnit().getUnitSettings().getButtonSettings();
        t.setButtonActive(fragment.activeType);
        // Only the button section is set on this Settings object; every other section stays as a
        // new Settings leaves it.
        settings.setButtonSettings(t);
        DeviceManager.getInstance(fragment.getActivity()).scheduleSettingsUpdate(fragment.address.getUnit().getBluetoothAddress(),settings);
    }
}
