package dk.telsazo.ui.activity.main.access;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.library.model.KeyAccessSettings;
import dk.telsazo.ui.activity.main.ResultCallback;
import dk.telsazo.ui.components.OvalBackgroundCheckBox;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import unnamed.BaseFragment;

/**
 * A {@link BaseFragment} subclass that provides start and end date and time settings for giving
 * time limited access.
 */
public class TimedAccessFragment extends BaseFragment {
	
	/**
	 * The result callback registered with {@link #setSettingsCallback(ResultCallback)}.
	 */
	ResultCallback<KeyAccessSettings> settingsCallback;
	
	/**
	 * These are null until onActivityCreated and hold the picked values across later calls.
	 */
	Calendar startCalendar;
	Calendar endCalendar;

    TextView startTimeText;
    TextView endTimeText;

	Date startDateTime = new Date();
	Date endDateTime = new Date();
    Date startDate = new Date();
    Date endDate = new Date();

	View applyButton;

	TextView startDateText;
	TextView endDateText;
	SwitchCompat weeklySwitch;
	SwitchCompat fullRangeSwitch;
    View startDateRow;
    View startTimeRow;

	private LinearLayout weekdayContainer;

    /**
     * The locale is read once, when the class loads. Dates use the short style, while times follow
     * the device's 12/24-hour setting.
     */
    static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    View endDateRow;
    View timeRangeLayout;
    View dateRangeLayout;
    View weekdaysLayout;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// set up the default values to start and end date
        if (startCalendar == null) {
            // Defaults are set only on first creation. The end is one day and one hour after now,
            // for example Monday 10:00 becomes Tuesday 11:00.
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            endCalendar.add(Calendar.DAY_OF_MONTH, 1);
            endCalendar.add(Calendar.HOUR, 1);
        }

        // inflate the day selection based on the first day of the week
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
		int weekdayViewId;
		// getCheckedDays returns child positions, and their meaning depends on which layout is
		// inflated here. That is why the first day of the week also goes to SaveSettingsListener.
		int firstDayOfWeek = startCalendar.getFirstDayOfWeek();
		if (Calendar.SUNDAY == firstDayOfWeek) {
			weekdayViewId = R.layout.fragment_access_weekdays_sun;
		} else {
			weekdayViewId = R.layout.fragment_access_weekdays;
		}
		FrameLayout weekdayLayout = (FrameLayout) findView(R.id.week_days_container);
		weekdayLayout.addView(LayoutInflater.from(getContext()).inflate(weekdayViewId, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// find various views that are used to change state of settings
		fullRangeSwitch = (SwitchCompat) findView(R.id.access_full_range);

		startTimeRow = findView(R.id.access_start_time);

		endDateRow = findView(R.id.end_date_row);

		weekdayContainer = (LinearLayout) findView(R.id.weekday_container);
		startDateRow = findView(R.id.start_date_row);
		timeRangeLayout = findView(R.id.time_range_layout);
		dateRangeLayout = findView(R.id.date_range_layout);
		weekdaysLayout = findView(R.id.weekdays_layout);

		fullRangeSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this));

		weeklySwitch = (SwitchCompat) findView(R.id.access_weekly);

        weeklySwitch.setOnCheckedChangeListener(new VisibilityToggleListener(this));

        View cancelButton = findView(R.id.cancel_button);
        cancelButton.setOnClickListener(new ToolbarBackListener(this));
		applyButton = findView(R.id.send_button);
		applyButton.setOnClickListener(new SaveSettingsListener(this, firstDayOfWeek));
        // The enable rule compares these Date copies, not the calendars. The date and date-time
        // pairs start out equal.
        startDate = startCalendar.getTime();
        endDate = endCalendar.getTime();
        startDateTime = startCalendar.getTime();
        endDateTime = endCalendar.getTime();

        // set up the default values below the views
        startDateText = (TextView) findView(R.id.start_date_text);
        endDateText = (TextView) findView(R.id.end_date_text);
        startTimeText = (TextView) findView(R.id.start_time_text);
        endTimeText = (TextView) findView(R.id.end_time_text);
		startDateText.setText(dateFormat.format(startCalendar.getTime()));
		endDateText.setText(dateFormat.format(endCalendar.getTime()));
        startTimeText.setText(timeFormat.format(startCalendar.getTime()));
		endTimeText.setText(timeFormat.format(endCalendar.getTime()));

        // set up the click listeners for all different views that can be
		// altered

        startDateRow.setOnClickListener(new DatePickerClickListener(this));
        endDateRow.setOnClickListener(new DatePickerClickListener(this));

		startTimeRow.setOnClickListener(new TimePickerClickListener(this, timeFormat));

		// Toggling any weekday re-checks whether apply is allowed.
		for (int i = 0; i < weekdayContainer.getChildCount(); i++) {
			OvalBackgroundCheckBox cb = (OvalBackgroundCheckBox) weekdayContainer.getChildAt(i);
            cb.setOnCheckedChangeListener(new WeekdayCheckedListener(this));
        }
	}

    /**
     * Returns the 0-based positions of the checked boxes, or an empty set when none are checked.
     * weekdayContainer must already be set, and every child must be an OvalBackgroundCheckBox.
     */
    final Set<Integer> getCheckedDays() {
		Set<Integer> checked = new HashSet<>();
		for (int i = 0; i < weekdayContainer.getChildCount(); i++) {
			OvalBackgroundCheckBox cb = (OvalBackgroundCheckBox) weekdayContainer.getChildAt(i);
			if (cb.isChecked()) {
				checked.add(i);
			}
		}
		return checked;
	}

	/**
	 * Enables apply by the rule of WeekdayCheckedListener.
	 */
	void onSettingsChanged() {
		applyButton.setEnabled((weeklySwitch.isChecked() || !startDate.after(endDate))
				&& (!endDateTime.before(startDateTime) || fullRangeSwitch.isChecked())
				&& (getCheckedDays().size() != 0 || !weeklySwitch.isChecked()));
	}

	/**
	 * Set the callback for getting events from this fragment.
	 * @param callback The callback to send events to
	 */
	public void setSettingsCallback(ResultCallback<KeyAccessSettings> callback) {
		this.settingsCallback = callback;
	}

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timed_access;
    }
}
