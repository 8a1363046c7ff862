/*
 * Checked-change handler for the timed screen. It collapses timeRangeLayout when checked, animates
 * it open when unchecked, and then re-checks the settings.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.CompoundButton;

import unnamed.ViewResizer;

class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener
    {
        final TimedAccessFragment fragment;

        SettingsCheckListener(TimedAccessFragment fragment)
        {
            this.fragment = fragment;
            }

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                ViewResizer.collapse(fragment.timeRangeLayout, true);
            }
            else
            {
                View animatedView = fragment.timeRangeLayout;
                animatedView.setVisibility(View.VISIBLE);
                // Both specs are UNSPECIFIED (mode 0), so the view reports its natural height.
                // That height becomes the target of the animation from 0.
                animatedView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                ViewResizer.createHeightAnimator(0, animatedView.getMeasuredHeight(), animatedView).start();
            }

            fragment.onSettingsChanged();
        }
    }
