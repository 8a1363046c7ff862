package unnamed;

import android.widget.SeekBar;

/**
 * Enables saving once the bar is moved away from the lock's current value.
 */
class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    final AddressSettingsFragment fragment;

    ProgressChangeListener(AddressSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.updateConfirmButton(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
