/*
 * Holds an access window in the JSON shape the backend uses: dates as epoch milliseconds, times as
 * minutes after midnight, and a seven-character weekday mask in which an uppercase 'X' marks an
 * allowed day. The KeyAccessSettings constructor fills these fields from a timed setting, and
 * isAlwaysActive reports whether any restriction is present at all.
 */
package dk.telsazo.library.model;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.google.gson.annotations.SerializedName;

/**
 * Simple POJO matching backend data structure.
 */
public class AccessDate {

    @SerializedName("fromDate")
    private Long fromDate;
    @SerializedName("toDate")
    private Long toDate;
    @SerializedName("fromTime")
    private Integer fromTime;
    @SerializedName("toTime")
    private Integer toTime;
    @SerializedName("weekdays")
    private String weekdays = "";
    @SerializedName("timezone")
    private String timezone;
    @SerializedName("filter")
    private String filter;

    public Date getFromDate() {
        if (fromDate == null) return null;
        return new Date(fromDate);
    }

    public String getTimezone() {
        return timezone;
    }

    public Date getToDate() {
        if (toDate == null) return null;
        return new Date(toDate);
    }

    public Integer getToTime() {
        return toTime;
    }

    public String getWeekdays() {
        return weekdays;
    }

    /**
     * Reports no restriction only when all four date and time bounds are null and the mask has no
     * uppercase letter. A mask of all lowercase 'x', or the empty default, counts as every day.
     */
    public boolean isAlwaysActive() {
        return fromDate == null && toDate == null && fromTime == null && toTime == null  && weekdays.equals(weekdays.toLowerCase());
    }

    public Integer getFromTime() {
        return fromTime;
    }

    public AccessDate() {
    }

    /**
     * Only TIMED settings fill any field. Any other access type leaves the object empty, which
     * isAlwaysActive then treats as unrestricted.
     */
    public AccessDate(KeyAccessSettings settings) {
        if (KeyAccessSettings.AccessType.TIMED.equals(settings.getAccessType())) {
            if (settings.isActive()) {
                StringBuilder result = new StringBuilder("xxxxxxx");
                // With a usage count of 1, each id is shifted down by one and id 0 wraps to the
                // last slot, so id 1 marks index 0 and id 0 marks index 6. Otherwise each id is
                // used directly as the index.
                if (settings.getUsageCount() == 1) {
                    for (Integer allowedId : settings.getAllowedIds()) {
                        int index = allowedId - 1;
                        if (index == - 1) {
                            index = 6;
                        }
                        result.setCharAt(index, 'X');
                    }
                } else {
                    for (Integer allowedId : settings.getAllowedIds()) {
                        result.setCharAt(allowedId, 'X');
                    }
                }
                setWeekdays(result.toString());
            } else {
                setFromDate(settings.getStartDate());
                setToDate(settings.getEndDate());
            }
            // Records the device's default time zone id alongside the bounds.
            setTimezone(TimeZone.getDefault().getID());
            // Times come from the hour and minute of validFrom and validUntil, so 08:30 becomes
            // 8*60+30 = 510.
            if (!settings.isConfirmed()) {
                Calendar c = Calendar.getInstance();
                c.setTime(settings.getValidFrom());
                int f = c.get(Calendar.HOUR_OF_DAY) * 60;
                f += c.get(Calendar.MINUTE);
                c.setTime(settings.getValidUntil());
                int t = c.get(Calendar.HOUR_OF_DAY) * 60;
                t += c.get(Calendar.MINUTE);
                setFromTime(f);
                setToTime(t);
            }
        }
    }

    /**
     * Expects a non-null Date and stores it as epoch milliseconds.
     */
    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate.getTime();
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate.getTime();
    }

    public void setToTime(Integer toTime) {
        this.toTime = toTime;
    }

    public void setFromTime(Integer fromTime) {
        this.fromTime = fromTime;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
