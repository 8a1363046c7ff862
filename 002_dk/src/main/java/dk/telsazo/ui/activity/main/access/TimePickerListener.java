/*
 * Time callback for the end time. It sets hour of day (field 11) and minute (field 12) on the
 * shared endCalendar, keeping its date, and stores the result as endDateTime. It then shows the
 * time in the owner's format and re-checks the settings.
 */
package dk.telsazo.ui.activity.main.access;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;

class TimePickerListener implements com.sleepbot.datetimepicker.time.TimePickerDialog.OnTimeSetListener
    {
        final TimeSetListener holder;

        TimePickerListener(TimeSetListener holder)
        {
            this.holder = holder;
            }

        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute)
        {
            holder.owner.fragment.endCalendar.set(11, hourOfDay);
            holder.owner.fragment.endCalendar.set(12, minute);
            holder.owner.fragment.endDateTime = holder.owner.fragment.endCalendar.getTime();
            holder.owner.fragment.endTimeText.setText(holder.owner.format.format(holder.owner.fragment.endDateTime));
            holder.owner.fragment.onSettingsChanged();
        }
    }
