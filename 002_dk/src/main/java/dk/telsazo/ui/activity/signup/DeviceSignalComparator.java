/*
 * A raw comparator that casts both arguments to DeviceRecord, so sorting a collection that holds
 * any other type throws ClassCastException.
 */
package dk.telsazo.ui.activity.signup;

import dk.telsazo.library.bluetooth.DeviceRecord;

import java.util.Comparator;

// Orders device records by descending code.
class DeviceSignalComparator
implements Comparator {
    /**
     * The activity argument is accepted but not kept.
     */
    DeviceSignalComparator(final ActivitySignup activitySignup) {
    }

    public int compare(final Object o, final Object o2) {
        final DeviceRecord deviceRecord = (DeviceRecord)o;
        final DeviceRecord deviceRecord2 = (DeviceRecord)o2;
        // Equal codes leave n at 0. For example, codes 5 and 9 give 1, which puts 9 before 5.
        int n = 0;
        if (deviceRecord.getCode() < deviceRecord2.getCode()) {
            n = 1;
        }
        else if (deviceRecord.getCode() > deviceRecord2.getCode()) {
            n = -1;
        }
        return n;
    }
}
