/*
 * Wraps a Calendar for a time zone id, starting at the current time, and shifts Dates passed in
 * and out by an offset measured only for the id "UTC". setDate subtracts the offset and getDate
 * adds it back, so the two undo each other around field reads and writes.
 */
package dk.telsazo.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ProperCalendar {
	private Calendar calendar;
	private int offsetMillis = 00000;

	public ProperCalendar(String id) {
		calendar = Calendar.getInstance(TimeZone.getTimeZone(id));
		
		// for UTC, measure the hour shown at the epoch and correct dates by it
		if(id.equals("UTC")) {
			calendar.setTime(new Date(0));			
			int offset = calendar.get(Calendar.HOUR_OF_DAY); 
			// A year before 1970 at the epoch means the zone is behind it: hour 23 in 1969 gives
			// -(24-23) = -1 hour.
			if(calendar.get(Calendar.YEAR) < 1970)
				offset = -(24 - offset);
			offsetMillis = offset * 60 * 60 * 1000;			
		}
		calendar.setTime(new Date());
	}
	
	public final int getField(int field) {
		return calendar.get(field);
	}

	public final Date getDate() {
		return new Date(calendar.getTime().getTime() + offsetMillis);
	}

	public final void setField(int field, int value) {
		calendar.set(field, value);
	}

	public final void setDate(Date date) {
		calendar.setTime(new Date(date.getTime() - offsetMillis));
	}
}
