/*
 * Fills schedule rows from AddressReasons entries: a name, then for the first reason's access
 * window either a date range or weekdays, plus an optional time range with a zone name. Rows are
 * recycled through a ViewHolder stored as the view tag. Each row is shaded as active or dimmed
 * depending on whether that first reason is active now.
 */
package unnamed;

import android.content.Context;
import android.support.v4.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.AddressReasons;
import dk.telsazo.library.model.KeyAssignment;
import dk.telsazo.ui.components.AccessWeekdays;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleAdapter extends ArrayAdapter {

    /**
     * Style 3 is DateFormat.SHORT, a numeric date in the default locale.
     */
    private static final DateFormat dateFormat = DateFormat.getDateInstance(3, Locale.getDefault());
    private static DateFormat timeFormat;
    List<AddressReasons> items;
    /**
     * A copy rebuilt from items whenever the constructor or addAll runs; getCount, getItem and
     * getView read items.
     */
    List<AddressReasons> filteredItems;
    private Calendar calendar = Calendar.getInstance();

    public ScheduleAdapter(Context context, List<AddressReasons> list) {
        super(context, 0);
        this.items = list;
        // Copied so the filtered list does not share storage with the caller's list; items keeps
        // the given list itself, and addAll writes through to it.
        this.filteredItems = new ArrayList(list);
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    @Override
    public void addAll(Collection collection) {
        this.items.addAll(collection);
        this.filteredItems = new ArrayList(this.items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Filter getFilter() {
        return new ListFilter2(this);
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its child lookups in a ViewHolder tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(dk.telsazo.R.layout.row_schedule, (ViewGroup) null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AddressReasons address = this.items.get(position);
        TextView title = holder.titleView;
        String name;
        if (address.getAddress() == null) {
            name = "";
        } else {
            name = address.getAddress().getName();
        }

        title.setText(name);
        AccessDate accessDate = null;

        // Only the first reason counts: its key's access date is used when there is a key,
        // otherwise its bundle's.
        if (address.getReasons() != null && address.getReasons().size() > 0) {
            if (((KeyAssignment) address.getReasons().get(0)).getKey() != null) {
                accessDate = ((KeyAssignment) address.getReasons().get(0)).getKey().getAccessDate();
            } else if (((KeyAssignment) address.getReasons().get(0)).getBundle() != null) {
                accessDate = ((KeyAssignment) address.getReasons().get(0)).getBundle().getAccessDate();
            }
        }

        // A missing or always-active access date hides all three schedule views.
        if (accessDate != null && !accessDate.isAlwaysActive()) {

            // With both dates set, a date range is shown; otherwise the weekdays view shows the
            // schedule.
            if (accessDate.getFromDate() != null && accessDate.getToDate() != null) {
                // The shared formatter takes the access date's zone so that the range prints in
                // that zone.
                this.dateFormat.setTimeZone(TimeZone.getTimeZone(accessDate.getTimezone()));
                holder.weekdaysView.setVisibility(View.GONE);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(String.format("%s - %s", dateFormat.format(accessDate.getFromDate()), dateFormat.format(accessDate.getToDate())));

            } else {
                holder.weekdaysView.setVisibility(View.VISIBLE);
                holder.weekdaysView.setSchedule(accessDate);
                holder.dateView.setVisibility(View.GONE);
            }

            if (accessDate.getFromTime() != null && accessDate.getToTime() != null) {
                holder.timeView.setVisibility(View.VISIBLE);
                // From/to times are minutes since midnight
                calendar.set(11, accessDate.getFromTime().intValue() / 60);
                // Fields 11 and 12 are HOUR_OF_DAY and MINUTE; a from time of 570 sets 9 and 30,
                // so it prints as 9:30 in the locale's time format.
                calendar.set(12, accessDate.getFromTime().intValue() % 60);
                Date startDate = calendar.getTime();
                calendar.set(11, accessDate.getToTime().intValue() / 60);
                calendar.set(12, accessDate.getToTime().intValue() % 60);
                Date endDate = calendar.getTime();

                String startTime = timeFormat.format(startDate);
                String endTime = timeFormat.format(endDate);
                // The zone is named in its short, standard-time form, without daylight saving.
                holder.timeView.setText(String.format("%s - %s %s", new Object[]{startTime, endTime, TimeZone.getTimeZone(accessDate.getTimezone()).getDisplayName(false, 0)}));
            } else {
                holder.timeView.setVisibility(View.GONE);
            }

        } else {
            holder.weekdaysView.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
        }

        AlphaAnimation anim;
        // A non-null accessDate means the reasons list is not empty, so reading its first entry
        // here stays in range.
        if (accessDate != null && ((KeyAssignment) address.getReasons().get(0)).isActiveNow()) {
            holder.backgroundView.setBackgroundResource(dk.telsazo.R.drawable.schedule_row_active);
            anim = new AlphaAnimation(1.0F, 1.0F);
        } else {
            holder.backgroundView.setBackgroundResource(dk.telsazo.R.drawable.schedule_row_inactive);
            anim = new AlphaAnimation(0.5F, 0.5F);
        }

        // A zero-length animation kept after its end just fixes the row's alpha: full for active
        // rows, half for the rest.
        anim.setDuration(0L);
        anim.setFillAfter(true);
        convertView.startAnimation(anim);
        return convertView;

    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView titleView;
        View backgroundView;
        AccessWeekdays weekdaysView;
        TextView dateView;
        TextView timeView;

        ViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(dk.telsazo.R.id.name);
            this.backgroundView = view.findViewById(dk.telsazo.R.id.schedule_background);
            this.weekdaysView = (AccessWeekdays) view.findViewById(dk.telsazo.R.id.weekdays);
            this.dateView = (TextView) view.findViewById(dk.telsazo.R.id.dates);
            this.timeView = (TextView) view.findViewById(R.id.time);
        }
    }
}
