/*
 * Feeds an expandable list with one group row per address and one child row per access key at that
 * address, built from an AccessManager.ManagerState. setData stores the state and calls
 * rebuildGroups, which matches keys to addresses by address id, swaps in the loaded User objects
 * and puts a current-user row first in each group. getGroupView and getChildView then read
 * data.addresses by position and the groups map by address, so setData must run before the list
 * asks for child rows. Child rows hand their key, together with this adapter, to
 * DeviceCheckListener and AddressChildDialogListener.
 */
package unnamed;

import android.content.Context;
import android.support.v4.R;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.Key2;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccessManager;
import dk.telsazo.ui.components.AccessWeekdays;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AccessListAdapter extends BaseExpandableListAdapter {
    /**
     * Short date style (DateFormat.SHORT is 3) in the default locale, used for the from–to date
     * range text.
     */
    private static final DateFormat dateFormat = DateFormat.getDateInstance(3, Locale.getDefault());
    /**
     * Static, but reassigned in every constructor from the context's 12/24-hour time format; it
     * formats the time range text.
     */
    private static DateFormat timeFormat;
    /**
     * Source of addresses, keys and users; null until setData is called.
     */
    AccessManager.ManagerState data;
    /**
     * Keys per address, built by rebuildGroups; child positions index into these lists in the
     * order rebuildGroups gave them.
     */
    private HashMap<Address, List<Key2>> groups;
    final LayoutInflater inflater;
    /**
     * Reused for each time range; only hour and minute are set, so the date part keeps whatever
     * the calendar already holds, which the time format does not show.
     */
    private Calendar calendar = Calendar.getInstance();

    public AccessListAdapter(Context paramContext) {
        timeFormat = android.text.format.DateFormat.getTimeFormat(paramContext);
        inflater = LayoutInflater.from(paramContext);
    }

    /**
     * Binds one key row. The switch shows the inverse of the key's flag, the icon shows full or
     * limited access, and the title, edit button and switch differ between the current user's own
     * key and another user's key. Restriction details follow: nothing for unrestricted keys,
     * otherwise a date range or weekday schedule plus an optional time range.
     */
    public View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup) {
        ChildViewHolder localChildViewHolder1;
        if (paramView != null && paramView.getTag() instanceof ChildViewHolder) {
            localChildViewHolder1 = (ChildViewHolder) paramView.getTag();
        } else {
            paramView = inflater.inflate(dk.telsazo.R.layout.row_access_key, paramViewGroup, false);
            localChildViewHolder1 = new ChildViewHolder();
            localChildViewHolder1.toggle = (SwitchCompat) paramView.findViewById(dk.telsazo.R.id.access_toggle);
            localChildViewHolder1.editButton = (ImageView) paramView.findViewById(dk.telsazo.R.id.edit_access);
            localChildViewHolder1.titleView = (TextView) paramView.findViewById(dk.telsazo.R.id.name);
            localChildViewHolder1.iconView = (ImageView) paramView.findViewById(dk.telsazo.R.id.key_icon);
            localChildViewHolder1.weekdays = (AccessWeekdays) paramView.findViewById(dk.telsazo.R.id.weekdays);
            localChildViewHolder1.dateRange = (TextView) paramView.findViewById(dk.telsazo.R.id.dates);
            localChildViewHolder1.timeRange = (TextView) paramView.findViewById(R.id.time);
        }
        // Looked up by position through data.addresses and groups, so both must come from the same
        // setData call.
        Key2 localKey2 = getChild(paramInt1, paramInt2);
        User localUser = localKey2.getUser();
        // A flagged key shows as switched off; the placeholder key that rebuildGroups adds for the
        // current user is flagged, so it starts off.
        localChildViewHolder1.toggle.setChecked(!localKey2.isFlagged());
        // Both listeners are set again on every bind, replacing any listener left from an earlier
        // key on this view.
        localChildViewHolder1.toggle.setOnCheckedChangeListener(new DeviceCheckListener(this, localKey2));
        localChildViewHolder1.editButton.setOnClickListener(new AddressChildDialogListener(this, localKey2));
        localChildViewHolder1.iconView.setImageResource(localKey2.isUnrestricted() ? dk.telsazo.R.drawable.ic_key_full : dk.telsazo.R.drawable.ic_key_limited);
        // Own key: bold title (typeface style 1) with the fixed own-key label, and only the switch
        // is shown. Other users: normal style (0), full name, and only the edit button.
        if (localUser.isCurrentUser()) {
            localChildViewHolder1.titleView.setTypeface(null, 1);
            localChildViewHolder1.titleView.setText(dk.telsazo.R.string.access_own_key);
            localChildViewHolder1.editButton.setVisibility(View.GONE);
            localChildViewHolder1.toggle.setVisibility(View.VISIBLE);
        } else {
            localChildViewHolder1.titleView.setTypeface(null, 0);
            localChildViewHolder1.titleView.setText(localUser.getFullName());
            localChildViewHolder1.editButton.setVisibility(View.VISIBLE);
            localChildViewHolder1.toggle.setVisibility(View.GONE);
        }
        if (localKey2.isUnrestricted()) {
            localChildViewHolder1.weekdays.setVisibility(View.GONE);
            localChildViewHolder1.dateRange.setVisibility(View.GONE);
            localChildViewHolder1.timeRange.setVisibility(View.GONE);
        } else {
            // A date range needs both ends; if either is missing, the weekday schedule is shown
            // instead.
            if (localKey2.getAccessDate().getFromDate() != null && localKey2.getAccessDate().getToDate() != null) {
                localChildViewHolder1.weekdays.setVisibility(View.GONE);
                localChildViewHolder1.dateRange.setVisibility(View.VISIBLE);
                localChildViewHolder1.dateRange.setText(String.format("%s - %s",
                        dateFormat.format(localKey2.getAccessDate().getFromDate()),
                        dateFormat.format(localKey2.getAccessDate().getToDate())));
            } else {
                localChildViewHolder1.weekdays.setVisibility(View.VISIBLE);
                localChildViewHolder1.weekdays.setSchedule(localKey2.getAccessDate());
                localChildViewHolder1.dateRange.setVisibility(View.GONE);
            }
            // The time range is shown only when both ends exist, independent of the
            // date-or-weekday choice above.
            if (localKey2.getAccessDate().getFromTime() != null && localKey2.getAccessDate().getToTime() != null) {
                // Field 11 is HOUR_OF_DAY and 12 is MINUTE; e.g. a fromTime of 570 gives 570 / 60
                // = 9 and 570 % 60 = 30, so 09:30.
                localChildViewHolder1.timeRange.setVisibility(View.VISIBLE);
                // Times are stored as minutes of the day.
                calendar.set(11, localKey2.getAccessDate().getFromTime().intValue() / 60);
                calendar.set(12, localKey2.getAccessDate().getFromTime().intValue() % 60);
                Date localDate2 = calendar.getTime();
                calendar.set(11, localKey2.getAccessDate().getToTime().intValue() / 60);
                calendar.set(12, localKey2.getAccessDate().getToTime().intValue() % 60);
                Date localDate4 = calendar.getTime();
                localChildViewHolder1.timeRange.setText(String.format("%s - %s", timeFormat.format(localDate2), timeFormat.format(localDate4)));
            } else {
                localChildViewHolder1.timeRange.setVisibility(View.GONE);
            }
        }
        return paramView;
    }

    /**
     * Zero when there are no groups or the current user lacks the admin role, so non-admins see
     * address rows with nothing under them; otherwise the size of that address's list.
     */
    public int getChildrenCount(int paramInt) {
        int i = countGroups();
        int j = 0;
        if (i == 0) {
            return 0;
        }
        return groups != null && User.getCurrent().hasAdminRole() ? groups.get(data.addresses.get(paramInt)).size() : j;
    }

    public Object getGroup(int paramInt) {
        return data.addresses.get(paramInt);
    }

    /**
     * Returns 1 when there are no groups so that a single placeholder row exists; getGroupView
     * then inflates the no-addresses message for it.
     */
    public int getGroupCount() {
        if (countGroups() == 0) return 1;
        return countGroups();
    }

    /**
     * Ids are not stable (hasStableIds is false), so a constant 0 is returned for every child.
     */
    public long getChildId(int paramInt1, int paramInt2) {
        return 0L;
    }

    /**
     * With groups present, shows the address short name, an expanded or collapsed icon from
     * isExpanded, and a signal icon from the unit's strength. Thresholds are strict: 76 and above
     * gives level 3, 51–75 level 2, 26–50 level 1, 25 or below level 0, and null the unknown icon;
     * e.g. 60 gives ic_signal_2 and 75 also gives ic_signal_2.
     */
    public View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup) {
        if (countGroups() != 0) {
            GroupViewHolder localGroupViewHolder1;
            if (paramView != null && paramView.getTag() instanceof GroupViewHolder) {
                localGroupViewHolder1 = (GroupViewHolder) paramView.getTag();
            } else {
                paramView = inflater.inflate(dk.telsazo.R.layout.row_access_address, paramViewGroup, false);
                localGroupViewHolder1 = new GroupViewHolder();
                localGroupViewHolder1.expandIcon = (ImageView) paramView.findViewById(dk.telsazo.R.id.expand_icon);
                localGroupViewHolder1.addressName = (TextView) paramView.findViewById(dk.telsazo.R.id.name);
                localGroupViewHolder1.signalIcon = (ImageView) paramView.findViewById(dk.telsazo.R.id.address_signal);
            }
            Address localAddress = data.addresses.get(paramInt);
            localGroupViewHolder1.addressName.setText(localAddress.getShortName());
            localGroupViewHolder1.expandIcon.setImageResource(paramBoolean ? dk.telsazo.R.drawable.ic_group_expanded : dk.telsazo.R.drawable.ic_group_collapsed);
            Integer strength = localAddress.getUnit().getSignalStrength();
            if (strength == null) {
                localGroupViewHolder1.signalIcon.setImageResource(dk.telsazo.R.drawable.ic_signal_unknown);
            } else if (strength.intValue() > 75) {
                localGroupViewHolder1.signalIcon.setImageResource(dk.telsazo.R.drawable.ic_signal_3);
            } else if (strength.intValue() > 50) {
                localGroupViewHolder1.signalIcon.setImageResource(dk.telsazo.R.drawable.ic_signal_2);
            } else if (strength.intValue() > 25) {
                localGroupViewHolder1.signalIcon.setImageResource(dk.telsazo.R.drawable.ic_signal_1);
            } else {
                localGroupViewHolder1.signalIcon.setImageResource(dk.telsazo.R.drawable.ic_signal_0);
            }
            return paramView;
        }
        // No groups: a newly inflated text row with the no-addresses message, ignoring
        // convertView.
        TextView localTextView = (TextView) inflater.inflate(dk.telsazo.R.layout.row_access_empty, paramViewGroup, false);
        localTextView.setText(dk.telsazo.R.string.access_no_addresses);
        return localTextView;
    }

    /**
     * Reads groups once into a local so the null check and the size come from the same map.
     */
    private int countGroups() {
        HashMap<Address, List<Key2>> localGroups = groups;
        return localGroups == null ? 0 : localGroups.size();
    }

    /**
     * Precondition: groups is built and holds a list for the address at that group position.
     */
    public Key2 getChild(int paramInt1, int paramInt2) {
        HashMap<Address, List<Key2>> localHashMap = groups;
        Address localAddress = data.addresses.get(paramInt1);
        List<Key2> localList2 = localHashMap.get(localAddress);
        return localList2.get(paramInt2);
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Rows are not selectable; interaction goes through the switch and the edit button listeners.
     */
    public boolean isChildSelectable(int paramInt1, int paramInt2) {
        return false;
    }

    /**
     * Replaces the state and regroups at once, so views built afterwards read the new data.
     */
    public void setData(AccessManager.ManagerState paramManagerState) {
        data = paramManagerState;
        rebuildGroups();
    }

    /**
     * For each address, collects the keys whose address id equals its id; an address with a null
     * id collects none. Each matching key is given the loaded User with the same id when one
     * exists. Current-user unrestricted keys go to index 0 and others are appended. When there is
     * no such key, a flagged placeholder Key2 for User.getCurrent() is put at index 0, so every
     * group starts with a current-user row. Synchronized so two rebuilds do not fill the shared
     * groups field at the same time.
     */
    final synchronized void rebuildGroups() {
        groups = new HashMap<>();
        for (Address localAddress : data.addresses) {
            List<Key2> localList = new ArrayList<>();
            boolean found = false;
            for (Key2 localKey2 : data.keys) {
                if (localAddress.getAddressId() != null && localAddress.getAddressId().equals(localKey2.getAddress().getAddressId())) {
                    AccessManager.ManagerState localManagerState = data;
                    long l = localKey2.getUser().getUserId();
                    Iterator<User> localIterator3 = localManagerState.users.iterator();
                    User localUser;
                    // Resolve the key's user against the loaded user list.
                    do {
                        if (!localIterator3.hasNext()) {
                            localUser = null;
                            break;
                        }
                        localUser = localIterator3.next();
                    } while (localUser.getUserId().longValue() != l);
                    // No match leaves the key's own User in place.
                    if (localUser != null) {
                        localKey2.setUser(localUser);
                    }
                    // Several such keys each go to index 0, so the last one found ends up first.
                    if (localKey2.getUser().isCurrentUser() && localKey2.isUnrestricted()) {
                        localList.add(0, localKey2);
                        found = true;
                    } else {
                        localList.add(localKey2);
                    }
                }
            }
            if (!found) {
                Key2 localKey22 = new Key2();
                localKey22.setUser(User.getCurrent());
                localKey22.setAddress(localAddress);
                localKey22.setFlagged(true);
                localList.add(0, localKey22);
            }
            groups.put(localAddress, localList);
        }
    }

    /**
     * Returns the key plus, when it is unrestricted, every other unrestricted key in data.keys
     * with the same address id and user id. Keys with a null address id or user id are skipped,
     * and contains() stops the key itself or duplicates from being added twice. A restricted key
     * yields a one-element list.
     */
    List<Key2> getLinkedChildren(Key2 paramKey2) {
        List<Key2> localArrayList = new ArrayList<>();
        localArrayList.add(paramKey2);
        if (paramKey2.isUnrestricted()) {
            for (Key2 localKey2 : data.keys) {
                if (localKey2.isUnrestricted() && localKey2.getAddress().getAddressId() != null
                        && localKey2.getUser().getUserId() != null
                        && localKey2.getAddress().getAddressId().equals(paramKey2.getAddress().getAddressId())
                        && localKey2.getUser().getUserId().equals(paramKey2.getUser().getUserId())
                        && !localArrayList.contains(localKey2)) {
                    localArrayList.add(localKey2);
                }
            }
        }
        return localArrayList;
    }

    public long getGroupId(int paramInt) {
        return 0L;
    }

    /**
     * Holds the child row's views as found in getChildView.
     */
    class ChildViewHolder {
        SwitchCompat toggle;
        ImageView editButton;
        TextView titleView;
        ImageView iconView;
        AccessWeekdays weekdays;
        TextView dateRange;
        TextView timeRange;

        ChildViewHolder() {
        }
    }

    class GroupViewHolder {
        ImageView expandIcon;
        TextView addressName;
        ImageView signalIcon;

        GroupViewHolder() {
        }
    }
}
