/*
 * Opens the start date picker preset to startCalendar's year, month and day (Calendar fields 1, 2
 * and 5). Its callback then chains on to the end date picker.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

import dk.telsazo.R;
import dk.telsazo.ui.components.DatePickerFragment;

class DatePickerClickListener implements View.OnClickListener
    {
        final TimedAccessFragment fragment;

        DatePickerClickListener(TimedAccessFragment fragment)
        {
            this.fragment = fragment;
            }

        public void onClick(View v)
        {
            DatePickerFragment.newInstance(new DatePickerCallback(this), fragment.startCalendar.get(1), fragment.startCalendar.get(2), fragment.startCalendar.get(5), false, fragment.getString(R.string.scheduler_date_range))
                    .show(fragment.getChildFragmentManager(), "TAG_DATE_FROM");
        }
    }
