/*
 * Forwards progress changes made by the user to Slider.access$1000 with the owner slider. Changes
 * set from code and start and stop of tracking are ignored.
 */
package unnamed;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Slider owner;

    SeekBarListener(Slider slider) {
        this.owner = slider;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser) {
            Slider.access$1000(this.owner, progress);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
