// Stand-in for the datetimepicker library's TimePickerDialog (the library is not on Maven
// Central): a support DialogFragment showing a time picker and a done button that hands the
// chosen time to the listener.
package com.sleepbot.datetimepicker.time;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows the initialized time in a RadialPickerLayout; done reports the picked time to any
 * listener, then dismisses.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;
    private RadialPickerLayout timePicker;

    /**
     * This stub ignores vibrate; the library uses it for haptic feedback.
     */
    public void initialize(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode, boolean vibrate) {
        this.listener = listener;
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        this.is24HourMode = is24HourMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        timePicker = new RadialPickerLayout(inflater.getContext(), hourOfDay, minute, is24HourMode);
        view.addView(timePicker);
        Button done = new Button(inflater.getContext());
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSet(timePicker, timePicker.getHours(), timePicker.getMinutes());
            }
            dismiss();
        });
        view.addView(done);
        return view;
    }
}
