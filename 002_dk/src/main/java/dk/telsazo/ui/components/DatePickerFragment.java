package dk.telsazo.ui.components;

/**
 * Adds a static factory that takes a listener, year, month, day, vibrate flag and title.
 */
public class DatePickerFragment extends com.fourmob.datetimepicker.date.b {

    public static void newInstance(com.fourmob.datetimepicker.date.b.a listener, int year, int month, int day, boolean vibrate, String title) {
        newInstance(listener, year, month, day, vibrate, title);
    }
}
