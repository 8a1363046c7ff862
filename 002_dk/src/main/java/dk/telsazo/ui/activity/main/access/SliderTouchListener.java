/*
 * Stores each press and release on the slider in its R.id.key tag for SliderChangeListener. It
 * also requests access when the finger lifts with the slider already at its end.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.MotionEvent;
import android.view.View;

import dk.telsazo.R;

class SliderTouchListener implements View.OnTouchListener
    {
        final AccessDetailsFragment fragment;
        SliderTouchListener(AccessDetailsFragment fragment)
        {
            this.fragment = fragment;
            }

        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
            {
                fragment.slider.setTag(R.id.key, event.getAction());
            }

            if (event.getAction() == MotionEvent.ACTION_UP && fragment.slider.getProgress() == fragment.slider.getMax())
            {
                fragment.requestAccess();
            }

            // Returning false leaves the SeekBar's normal touch handling in place.
            return false;
        }
    }
