// Stand-in for the datetimepicker library's DatePickerDialog (the library is not on Maven
// Central): a support DialogFragment showing the platform's DatePicker and a done button that
// hands the chosen date (month from 0) to the listener.
package com.fourmob.datetimepicker.date;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int month, int day);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;

    public void initialize(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        this.listener = listener;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        DatePicker picker = new DatePicker(inflater.getContext());
        picker.updateDate(year, month, day);
        view.addView(picker);
        Button done = new Button(inflater.getContext());
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDateSet(this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
            dismiss();
        });
        view.addView(done);
        return view;
    }
}
