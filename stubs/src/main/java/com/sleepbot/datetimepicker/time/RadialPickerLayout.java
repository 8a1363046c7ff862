// Stand-in for the datetimepicker library's RadialPickerLayout (the library is not on Maven
// Central): here a plain wrapper around the platform's TimePicker that holds the chosen time.
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

public class RadialPickerLayout extends FrameLayout {
    final TimePicker picker;

    public RadialPickerLayout(Context context, int hourOfDay, int minute, boolean is24HourMode) {
        super(context);
        picker = new TimePicker(context);
        picker.setIs24HourView(is24HourMode);
        picker.setHour(hourOfDay);
        picker.setMinute(minute);
        addView(picker);
    }

    public int getHours() {
        return picker.getHour();
    }

    public int getMinutes() {
        return picker.getMinute();
    }
}
