/*
 * Click handler that packs the timed screen's choices into a new TIMED KeyAccessSettings and hands
 * it to the fragment's settingsCallback. With no callback, the click does nothing.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

import dk.telsazo.library.model.KeyAccessSettings;

class SaveSettingsListener implements View.OnClickListener
    {
        final TimedAccessFragment fragment;
        final int duration;

        SaveSettingsListener(TimedAccessFragment fragment, int duration)
        {
            this.fragment = fragment;
            this.duration = duration;
        }

        public void onClick(View v)
        {
            if (fragment.settingsCallback != null) {
                KeyAccessSettings settings = new KeyAccessSettings(KeyAccessSettings.AccessType.TIMED);
                // The duration given to the constructor is stored as the usage count.
                settings.setUsageCount(duration);
                settings.setConfirmed(fragment.fullRangeSwitch.isChecked());
                settings.setActive(fragment.weeklySwitch.isChecked());

                // A daily time window is stored only while the full-range switch is off. The
                // details summary reads this as not confirmed.
                if (!fragment.fullRangeSwitch.isChecked()) {
                    settings.setValidFrom(fragment.startDateTime);
                    settings.setValidUntil(fragment.endDateTime);
                }

                // Weekdays and a date span exclude each other: the weekly switch decides which one
                // is stored.
                if (fragment.weeklySwitch.isChecked()) {
                    settings.setAllowedIds(fragment.getCheckedDays());
                } else {
                    settings.setStartDate(fragment.startDate);
                    settings.setEndDate(fragment.endDate);
                }

                fragment.settingsCallback.onResult(settings);
            }
        }
    }
