/*
 * Keeps one shared snapshot of users, addresses, keys and notifiers for the selected customer.
 * Four main-thread handlers receive the lists as event-bus wrappers, each storing its list into
 * the current ManagerState under a lock on that state and then calling publishState. publishState
 * posts the snapshot as a sticky event only once all four lists are set. refreshAll swaps in an
 * empty state before scheduling the loads, so nothing is published until a full round has arrived.
 * The other methods queue single changes on BackgroundExecutor or read the phone's contact book.
 */
package dk.telsazo.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.Patterns;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.CancelAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.event.registration.DeviceEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.Key2;
import dk.telsazo.library.model.Notifier;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;
import dk.telsazo.model.NamedValue;
import dk.telsazo.model.PhoneNumber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AddressListWrapper;
import unnamed.NotificationListWrapper;
import unnamed.KeyListWrapper;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.TextBuilder;
import unnamed.ApiClient2;
import unnamed.UserListWrapper;

public class AccessManager {
    /**
     * Also used by the package's runnables when they log failures.
     */
    static final String LOG_TAG = "n";
    private static AccessManager instance;
    /**
     * Replaced as a whole by refreshAll, so each handler's lock covers only the object in place
     * when that handler started.
     */
    ManagerState state = new ManagerState();
    /**
     * Comes from the first getInstance call; the runnables use it for API calls and this class
     * uses it for contact queries.
     */
    final Context context;

    /**
     * A null list means not loaded yet, which is different from an empty list.
     */
    public static class ManagerState {
        public List<User> users;
        public List<Address> addresses;
        public List<Key2> keys;
        public List<Notifier> devices;

        /**
         * Empty lists count as loaded; only a null list keeps this false.
         */
        public boolean isComplete() {
            return (this.users == null || this.addresses == null || this.keys == null || this.devices == null) ? false : true;
        }
    }

    /**
     * Registering here lets the onEvent and onEventMainThread methods receive events for as long
     * as this object lives.
     */
    public AccessManager(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Queues AddressListTask and returns at once; the four load methods differ only in the task
     * they queue, and refreshAll calls them together.
     */
    public void loadUsers() {
        BackgroundExecutor.getInstance().execute(new AddressListTask(this));
    }

    public ManagerState getState() {
        return this.state;
    }

    public void loadAddresses() {
        BackgroundExecutor.getInstance().execute(new KeyListTask(this));
    }

    public void loadPermissions() {
        BackgroundExecutor.getInstance().execute(new NotificationSettingsListTask(this));
    }

    public void loadDevices() {
        BackgroundExecutor.getInstance().execute(new UserListTask(this));
    }

    /**
     * Called by every list handler and by GiveAccessRunnable. The sticky post lets screens that
     * subscribe later get the last complete snapshot. After refreshAll, the first three lists to
     * arrive do nothing here; only the fourth causes the post.
     */
    public void publishState() {
        if (this.state.isComplete()) {
            EventBus.getDefault().postSticky(this.state);
            TextBuilder.postFinished(EventBus.getDefault());
        }
    }

    /**
     * Does nothing while no customer is selected. Starting from an empty state makes publishState
     * wait for every reload, so old and new data are never published together.
     */
    public void refreshAll() {
        if (!(SessionSettings.getCurrent().getCustomer() == null || SessionSettings.getCurrent().getCustomer().getCustomerId() == null)) {
            // Posted before any load is queued.
            EventBus.getDefault().post(new ToggleEvent(true));
            // A new state object: the one published last stays whole for the screens showing it.
            this.state = new ManagerState();
            // The handlers don't depend on arrival order, since each one sets a single field and
            // publishState waits for all four.
            loadUsers();
            loadAddresses();
            loadDevices();
            loadPermissions();
        }
    }

    /**
     * Any DeviceEvent triggers a full reload; with onEvent this runs on the thread that posted the
     * event.
     */
    public void onEvent(DeviceEvent event) {
        refreshAll();
    }

    /**
     * Names each user from the contact book: the first name is cleared, and the last name becomes
     * the name of the first strongly matching contact, else the first weakly matching one, else
     * the user's mobile number. The list is then sorted and stored.
     */
    public void onEventMainThread(UserListWrapper wrapper) {
        synchronized (this.state) {
            List<NamedValue> contacts = null;
            try {
                // Reads the contact book on the main thread, once per user-list event.
                contacts = BaseActivity.loadContacts(this.context);
            } catch (Exception e) {
                // Without the contact book users are named by their mobile number
            }
            // Contact numbers are parsed on first use and cached by index
            List<PhoneNumber> numbers = null;
            // Starts empty and is filled in contact order, so index i always holds the parsed
            // number of contact i.
            try {
                if (contacts != null) {
                    numbers = new ArrayList<>(contacts.size());
                }
            } catch (Exception e2) {
            }
            try {
                for (User user : wrapper.users) {
                    user.setFirstName("");
                    if (!(contacts == null || numbers == null)) {
                        try {
                            PhoneNumber userNumber = new PhoneNumber(user.getMobile(),
                                    CountryManager.getInstance().getSelectedCountry());
                            String strongMatchName = null;
                            String weakMatchName = null;
                            int i = 0;
                            while (i < contacts.size()) {
                                // numbers holds exactly the contacts parsed so far. When i reaches
                                // its size, the contact is parsed and appended. For example, if
                                // the first user strongly matches contact 2, entries 0 to 2 exist;
                                // the next user reuses them and only parses from contact 3 on. If
                                // a contact fails to parse, nothing is appended, so every later
                                // user retries that same contact and fails in the catch below.
                                PhoneNumber process = numbers.size() > i ? numbers.get(i) : null;
                                NamedValue contact = contacts.get(i);
                                if (process == null) {
                                    process = new PhoneNumber(contact.getValue(),
                                            CountryManager.getInstance().getSelectedCountry());
                                    numbers.add(process);
                                }
                                // A strong match ends the search at once, even if a weak match was
                                // seen earlier.
                                if (userNumber.matches(process, PhoneNumber.MatchGrade.STRONG)) {
                                    strongMatchName = contact.getName();
                                    break;
                                }
                                // Only the first weak match is kept; later weak matches are
                                // ignored.
                                if (userNumber.matches(process, PhoneNumber.MatchGrade.WEAK) && weakMatchName == null) {
                                    weakMatchName = contact.getName();
                                }
                                i++;
                            }
                            user.setLastName(strongMatchName != null ? strongMatchName : weakMatchName != null ? weakMatchName : user.getMobile());
                        } catch (Exception e3) {
                            // A number that can't be parsed leaves the user unnamed
                        }
                    } else {
                        user.setLastName(user.getMobile());
                    }
                }
            } catch (Exception e4) {
                // Only failures outside the per-user try reach here; they are logged, and the list
                // is still sorted and stored.
                Log.e(LOG_TAG, "Can't read contact book", e4);
            }
            // Sorts the wrapper's list in place; the state then holds that same list.
            Collections.sort(wrapper.users, new UserComparator(this));
            this.state.users = wrapper.users;
            publishState();
        }
    }

    /**
     * Doesn't touch the local state; the runnable only reports failure or finish.
     */
    public void revokeAccess(List<Key2> keys) {
        BackgroundExecutor.getInstance().execute(new RevokeAccessRunnable(this,
                keys));
    }

    /**
     * Synchronized so only one instance is created. The context of the first call is kept, and
     * contexts passed later are ignored.
     */
    public static synchronized AccessManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccessManager(context);
        }
        return instance;
    }

    /**
     * Queues AccessListTask; refreshAll doesn't call this.
     */
    public void loadKeys() {
        BackgroundExecutor.getInstance().execute(new AccessListTask(this));
    }

    /**
     * Runs the save on the calling thread. A null or empty list does nothing, with no save and no
     * reload.
     */
    public void createKeys(List<Key2> keys) throws IOException, RestErrorException {
        if (keys != null && keys.size() != 0) {
            boolean includesMyKey = false;
            // Checks every key without stopping early. Objects.equals also counts two null user
            // ids as a match.
            for (Key2 key : keys) {
                if (java.util.Objects.equals(key.getUser().getUserId(), User.getCurrent().getUserId())) {
                    includesMyKey = true;
                }
            }
            ApiClient2.saveKeys(this.context, keys);
            // Posted only after saveKeys returns without throwing, and only when one of the saved
            // keys belongs to the current user.
            if (includesMyKey) {
                EventBus.getDefault().postSticky(new CancelAction());
            }
            // Reloads everything after a successful save; a failure goes to the caller and skips
            // the reload.
            refreshAll();
        }
    }

    /**
     * Queues KeyCreationTask with the contacts, the address and the access date.
     */
    public void shareWithContacts(Address address, List<NamedValue> contacts, AccessDate accessDate) {
        BackgroundExecutor.getInstance().execute(new KeyCreationTask(this, contacts,
                address, accessDate));
    }

    public void giveAccess(Key2 key) {
        BackgroundExecutor.getInstance().execute(new GiveAccessRunnable(this,
                key));
    }

    public void changeAdminRights(User user, boolean isAdmin) {
        BackgroundExecutor.getInstance().execute(new ChangeAdminRightsRunnable(this, isAdmin, user));
    }

    /**
     * Queues AddressLabelTask with the address id and the mobile number.
     */
    public void sendInvitation(Long addressId, String mobile) {
        BackgroundExecutor.getInstance().execute(new AddressLabelTask(this,
                addressId, mobile));
    }

    /**
     * Opens the contacts app's insert screen prefilled with the typed text. Its result comes back
     * to the fragment under requestCode.
     */
    public void addContact(BaseFragment fragment, String autosuggest, int requestCode) {
        Intent i = new Intent("android.intent.action.INSERT");
        i.setType("vnd.android.cursor.dir/contact");
        // Text that Patterns.PHONE accepts, such as "+45 12345678", prefills the phone field; any
        // other text, such as a name with letters, prefills the name field.
        if (Patterns.PHONE.matcher(autosuggest).matches()) {
            i.putExtra("phone", autosuggest);
        } else {
            i.putExtra("name", autosuggest);
        }
        // Only on API level 15 and above is the contacts app asked to return here once the contact
        // is saved.
        if (Build.VERSION.SDK_INT > 14) {
            i.putExtra("finishActivityOnSaveCompleted", true);
        }
        fragment.startActivityForResult(i, requestCode);
    }

    public void onEventMainThread(KeyListWrapper event) {
        synchronized (this.state) {
            this.state.keys = event.keys;
            publishState();
        }
    }

    /**
     * Only the copy gets the new flag, so the task receives the notifier both before and after the
     * change.
     */
    public void updateDevice(Notifier notifier, boolean isEnabled) {
        Notifier newNotifier = notifier.copy();
        newNotifier.setEnabled(isEnabled);
        BackgroundExecutor.getInstance().execute(new SmsNotificationUpdateTask(this,
                newNotifier, notifier));
    }

    public void onEventMainThread(AddressListWrapper event) {
        synchronized (this.state) {
            // Sorts the event's list in place before it is shared through the state.
            Collections.sort(event.addresses, new AddressComparator(this));
            this.state.addresses = event.addresses;
            publishState();
        }
    }

    /**
     * Runs two blocking queries: first the given contact URI for its _id and display name, then
     * the phone rows for that contact id. Returns null when the first query has no row, or when
     * the second finds no row or no data1 column.
     */
    public NamedValue readContact(Uri contactData) {
        String id = null;
        Cursor cursor = this.context.getContentResolver().query(contactData, null, null, null, null);
        // Stays empty when the first query has no row, but then id is null and the method returns
        // null anyway.
        String name = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getString(cursor.getColumnIndex("_id"));
                name = cursor.getString(cursor.getColumnIndex("display_name"));
            }
            cursor.close();
        }
        NamedValue namedValue = null;
        if (id != null) {
            try {
                cursor = this.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        "contact_id = ?", new String[]{id}, null);
                // Takes only the first phone row, so for a contact with several numbers the
                // provider's order decides which one is used.
                if (!(cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex("data1") < 0)) {
                    namedValue = new NamedValue(name, cursor.getString(cursor.getColumnIndex("data1")));
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return namedValue;
    }

    /**
     * The notifier list is stored as the devices field of the state.
     */
    public void onEventMainThread(NotificationListWrapper event) {
        synchronized (this.state) {
            this.state.devices = event.notifiers;
            publishState();
        }
    }
}
