/*
 * Switches the timed screen between modes. Checked shows the weekday list and hides the date
 * range, unchecked does the reverse, so exactly one is visible. The settings are then re-checked.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.CompoundButton;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener
    {
        final TimedAccessFragment fragment;

        VisibilityToggleListener(TimedAccessFragment fragment)
        {
            this.fragment = fragment;
            }

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            fragment.dateRangeLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            fragment.weekdaysLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            fragment.onSettingsChanged();
        }
    }
