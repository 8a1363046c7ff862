/*
 * Builds a date picker dialog from the fourmob library and presets it through its initialize call
 * with the given listener, start date and vibrate flag.
 */
package dk.telsazo.ui.components;

public class DatePickerFragment extends com.fourmob.datetimepicker.date.DatePickerDialog {

    public static DatePickerFragment newInstance(com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener listener, int year, int month, int day, boolean vibrate, String title) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.initialize(listener, year, month, day, vibrate);
        return fragment;
    }
}
