/*
 * A time picker dialog from the sleepbot library with a caption row above the picker. newInstance
 * stores the label before calling initialize. onCreateView then inserts a centred, padded black
 * TextView with that label as the first child of the base view, stretched to full width.
 */
package dk.telsazo.ui.components;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.telsazo.R;

public class TimePickerLabelFragment extends com.sleepbot.datetimepicker.time.TimePickerDialog {

    private String label;

    public static TimePickerLabelFragment newInstance(com.sleepbot.datetimepicker.time.TimePickerDialog.OnTimeSetListener listener, int hour, int minute, boolean is24Hour, boolean vibrate, String label) {
        TimePickerLabelFragment fragment = new TimePickerLabelFragment();
        fragment.label = label;
        fragment.initialize(listener, hour, minute, is24Hour, vibrate);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater lf, ViewGroup container, Bundle savedInstanceState) {
        // The base view is cast to ViewGroup so that the label can be inserted at index 0.
        ViewGroup v = (ViewGroup) super.onCreateView(lf, container, savedInstanceState);
        TextView tv = new TextView(lf.getContext());
        tv.setText(label);
        tv.setTextColor(0xff000000);
        tv.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_normal);
        tv.setPadding(padding, padding, padding, padding);
        // Turns the pixel dimension back into a dp number, which setTextSize then reads as sp; for
        // example, 36 px at density 2 gives 18. The int cast drops any fraction.
        tv.setTextSize((int) (getResources().getDimension(R.dimen.text_large) / getResources().getDisplayMetrics().density));
        v.addView(tv, 0);
        // The layout params exist only after addView, so the width is set afterwards.
        tv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return v;
    }
}
