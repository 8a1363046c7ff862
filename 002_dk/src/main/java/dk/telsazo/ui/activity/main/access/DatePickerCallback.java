package dk.telsazo.ui.activity.main.access;

class DatePickerCallback implements com.fourmob.datetimepicker.date.b.a
    {
        /**
         * The listener argument is not kept, and the class declares no methods.
         */
        DatePickerCallback(DatePickerClickListener listener)
        {
        }
    }
