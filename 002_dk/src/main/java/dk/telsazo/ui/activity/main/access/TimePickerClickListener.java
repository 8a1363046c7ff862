package dk.telsazo.ui.activity.main.access;

import android.view.View;

import dk.telsazo.R;
import dk.telsazo.ui.components.TimePickerLabelFragment;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Opens the start-time picker from the start calendar's hour and minute. The time format is kept
 * here so TimeSetListener can show the chosen time.
 */
class TimePickerClickListener implements View.OnClickListener {
    final TimedAccessFragment fragment;
    final DateFormat format;

    TimePickerClickListener(TimedAccessFragment fragment, DateFormat format) {
        this.fragment = fragment;
        this.format = format;
    }

    @Override
    public void onClick(View v) {
        TimePickerLabelFragment timePicker2 = TimePickerLabelFragment.newInstance(new TimeSetListener(this),
                fragment.startCalendar.get(Calendar.HOUR_OF_DAY),
                fragment.startCalendar.get(Calendar.MINUTE),
                android.text.format.DateFormat.is24HourFormat(fragment.getContext()), false,
                fragment.getString(R.string.access_start_time));
        // The start and end pickers use the same tag.
        timePicker2.show(fragment.getChildFragmentManager(), "TAG_DATE_TO");
    }
}
