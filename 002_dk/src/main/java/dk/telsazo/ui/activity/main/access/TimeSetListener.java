package dk.telsazo.ui.activity.main.access;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import dk.telsazo.R;
import dk.telsazo.ui.components.TimePickerLabelFragment;

import java.util.Calendar;

/**
 * Handles the start-time choice, then opens the end-time picker straight away, so start and end
 * times are always picked as a pair.
 */
class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    
    final TimePickerClickListener owner;

    TimeSetListener(TimePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
        TimedAccessFragment outer = owner.fragment;
        outer.startCalendar.set(Calendar.HOUR_OF_DAY, hour);
        outer.startCalendar.set(Calendar.MINUTE, minute);
        outer.startDateTime = outer.startCalendar.getTime();
        outer.startTimeText.setText(owner.format.format(outer.startDateTime));
        // The date check applies only when weekly is off, the time order check only when full
        // range is off, and at least one weekday is needed only when weekly is on.
        outer.applyButton
                .setEnabled(
                        (outer.weeklySwitch.isChecked() || !outer.startDate.after(outer.endDate))
                                && (!outer.endDateTime.before(outer.startDateTime) || outer.fullRangeSwitch.isChecked())
                                && (outer.getCheckedDays().size() != 0 || !outer.weeklySwitch.isChecked()));
        // The end picker starts from the end calendar's current hour and minute.
        TimePickerLabelFragment timePicker2 = TimePickerLabelFragment.newInstance(new TimePickerListener(this),
                outer.endCalendar.get(Calendar.HOUR_OF_DAY), outer.endCalendar.get(Calendar.MINUTE),
                android.text.format.DateFormat.is24HourFormat(outer.getContext()), false,
                outer.getString(R.string.access_end_time));
        timePicker2.show(outer.getChildFragmentManager(), "TAG_DATE_TO");
    }
}
