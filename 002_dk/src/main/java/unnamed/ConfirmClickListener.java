/*
 * Reads the unit's current buzzer settings from the address, changes the volume, and hands a new
 * Settings holding that buzzer part to DeviceManager for the unit's Bluetooth address.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import dk.telsazo.library.model.settings.BuzzerSettings;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.manager.DeviceManager;

/**
 * Writes the chosen buzzer volume (each step of the bar is ten) to the lock.
 */
class ConfirmClickListener implements View.OnClickListener {
    final AddressSettingsFragment fragment;
    final SeekBar seekBar;

    ConfirmClickListener(AddressSettingsFragment fragment, SeekBar seekBar) {
        this.fragment = fragment;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        Settings settings = new Settings();
        BuzzerSettings buzzer = fragment.address.getUnit().getUnitSettings().getBuzzerSettings();
        // The bar's progress times ten, as a long: progress 7 gives a volume of 70.
        buzzer.setBuzzerVolume(seekBar.getProgress() * 10L);
        settings.setBuzzerSettings(buzzer);
        DeviceManager.getInstance(fragment.getActivity()).scheduleSettingsUpdate(fragment.address.getUnit().getBluetoothAddress(), settings);
    }
}
