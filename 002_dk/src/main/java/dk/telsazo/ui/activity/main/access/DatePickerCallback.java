/*
 * Handles the timed screen's two-step date range pick. The start pick (endDate false) updates
 * startCalendar and startDate, then at once opens a second picker for the end date. The end pick
 * updates endCalendar and endDate. In both cases the matching text view is updated and the
 * fragment re-checks its settings.
 */
package dk.telsazo.ui.activity.main.access;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import dk.telsazo.R;
import dk.telsazo.ui.components.DatePickerFragment;

import java.util.Calendar;

class DatePickerCallback implements com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener
    {
        final DatePickerClickListener listener;
        /** False while the start date is picked; its pick opens the end date picker. */
        final boolean endDate;

        DatePickerCallback(DatePickerClickListener listener)
        {
            this(listener, false);
        }

        DatePickerCallback(DatePickerClickListener listener, boolean endDate)
        {
            this.listener = listener;
            this.endDate = endDate;
        }

        /**
         * Keeps the picked day (the time of day stays), shows it, and re-checks the settings.
         */
        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int month, int day)
        {
            TimedAccessFragment fragment = listener.fragment;
            Calendar calendar = endDate ? fragment.endCalendar : fragment.startCalendar;
            // The month goes straight into Calendar, so the picker must deliver it 0-based.
            calendar.set(year, month, day);
            if (endDate) {
                fragment.endDate = calendar.getTime();
            } else {
                fragment.startDate = calendar.getTime();
                // The end picker is preset to the current end date, not to the newly picked start
                // date, and is shown under its own tag.
                DatePickerFragment.newInstance(new DatePickerCallback(listener, true), fragment.endCalendar.get(Calendar.YEAR),
                        fragment.endCalendar.get(Calendar.MONTH), fragment.endCalendar.get(Calendar.DAY_OF_MONTH), false,
                        fragment.getString(R.string.scheduler_date_range)).show(fragment.getChildFragmentManager(), "TAG_DATE_TO");
            }
            (endDate ? fragment.endDateText : fragment.startDateText).setText(TimedAccessFragment.dateFormat.format(calendar.getTime()));
            fragment.onSettingsChanged();
        }
    }
