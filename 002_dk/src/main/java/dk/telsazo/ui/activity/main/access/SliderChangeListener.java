/*
 * Drives the access slider. It mirrors progress onto sliderTrack and, on release, either springs
 * the slider back or completes it. Access is requested when the end is reached after the finger is
 * lifted.
 */
package dk.telsazo.ui.activity.main.access;

import android.widget.SeekBar;

import dk.telsazo.R;

import unnamed.Oe;
import android.animation.ObjectAnimator;

class SliderChangeListener implements SeekBar.OnSeekBarChangeListener
    {
 final AccessDetailsFragment fragment;
    SliderChangeListener(AccessDetailsFragment fragment)
        {
            this.fragment = fragment;
            }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
        // The tag holds the last touch action stored by SliderTouchListener: 0 (ACTION_DOWN) while
        // pressed and 1 (ACTION_UP) after release. Only reaching the end after release disables
        // the slider and requests access.
        if (progress == seekBar.getMax() && (Integer)seekBar.getTag(R.id.key) != 0)
        {
            seekBar.setEnabled(false);
            fragment.requestAccess();
        }
        // Maps progress onto half the track width. With a width of 400 and a max of 100 the factor
        // is 2, so progress 50 gives 100. A zero width falls back to max, giving a factor of 0.5.
        double targetScale = (double)(fragment.sliderTrack.getWidth() == 0 ? seekBar.getMax() : fragment.sliderTrack.getWidth()) * 0.5D / (double)seekBar.getMax();
        Oe.getInstance(fragment.sliderTrack).e((float)((double)progress * targetScale)).a(0L).a();
    }

    public void onStartTrackingTouch(SeekBar seekBar)
        {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
        {
        // Below 70% the slider springs back, otherwise it completes to the end.
        if ((double)seekBar.getProgress() < (double)seekBar.getMax() * 0.7D)
        {
            // Durations are the remaining progress distance divided by 100 in integer math. For
            // example, with max 10000, a progress of 6000 springs back in 60 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(seekBar, "progress", new int[]{0});
            animator.setDuration((long)(seekBar.getProgress() / 100));
            animator.start();
        }
        else
        {
            ObjectAnimator animator = ObjectAnimator.ofInt(seekBar, "progress", new int[]{seekBar.getMax()});
            animator.setDuration((long)((seekBar.getMax() - seekBar.getProgress()) / 100));
            animator.start();
        }
    }
    }
