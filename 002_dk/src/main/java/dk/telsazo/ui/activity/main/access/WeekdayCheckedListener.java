package dk.telsazo.ui.activity.main.access;

import android.widget.CompoundButton;

class WeekdayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final TimedAccessFragment fragment;

    WeekdayCheckedListener(TimedAccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This is the same enable rule as in TimeSetListener. A change to either must be made in
        // both.
        fragment.applyButton.setEnabled(
                (fragment.weeklySwitch.isChecked() || !fragment.startDate.after(fragment.endDate))
                        && (!fragment.endDateTime.before(fragment.startDateTime) || fragment.fullRangeSwitch.isChecked())
                        && (fragment.getCheckedDays().size() != 0 || !fragment.weeklySwitch.isChecked()));
    }
}
