/*
 * Orders ScheduleList.ScheduleItem objects by ascending time, returning the difference of the two
 * times cast to int.
 */
package unnamed;

import java.util.Comparator;

class TimeComparator implements Comparator {

	TimeComparator(ScheduleList scheduleList) {
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		ScheduleList.ScheduleItem item1 = (ScheduleList.ScheduleItem)lhs,
			item2 = (ScheduleList.ScheduleItem)rhs;
		return (int)(item1.time - item2.time);
	}

}
