/*
 * Creates access keys for a set of phone numbers at one address. Each entry's value becomes the
 * mobile number of a new User, and the users are saved on the server. Each user the server returns
 * gets a Key2 tied to the address and access date, and the keys go to AccessManager.createKeys.
 * Progress and outcome go out through EventBus, ending with an EnabledEvent that says whether the
 * run succeeded.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.IdleEvent;
import dk.telsazo.event.keys.EnabledEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.Key2;
import dk.telsazo.library.model.login.User;
import dk.telsazo.model.NamedValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient2;

class KeyCreationTask implements Runnable {
    final AccessManager manager;
    /**
     * A raw list that is cast to NamedValue while iterating, so any other element type fails with
     * ClassCastException at run time rather than at construction.
     */
    final List entries;
    final Address address;
    final AccessDate accessDate;

    KeyCreationTask(AccessManager manager, List entries, Address address, AccessDate accessDate) {
        this.manager = manager;
        this.entries = entries;
        this.address = address;
        this.accessDate = accessDate;
    }

    @Override
    public void run() {
        boolean isSuccess = false;
        try {
            EventBus.getDefault().post(new IdleEvent());
            List<Key2> keys = new ArrayList<>();
            List<User> users1 = new ArrayList<>();
            for (NamedValue entry : (List<NamedValue>) entries) {
                User user = new User();
                user.setMobile(entry.getValue());
                users1.add(user);
            }
            // Keys are built from the users the server returns, not from the local list, so the
            // number of keys follows the server's reply.
            List<User> users = ApiClient2.saveUsers(manager.context, users1);
            for (User user1 : users) {
                Key2 key = new Key2();
                key.setAddress(address);
                key.setAccessDate(accessDate);
                key.setUser(user1);
                keys.add(key);
            }
            manager.createKeys(keys);
            // Set only after createKeys returns, so a failure at any earlier step leaves it false.
            isSuccess = true;
            EventBus.getDefault().post(new PlaceholderAction());

        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            Log.e(AccessManager.LOG_TAG, "Can't create keys", e);
            EventBus.getDefault().post(e);
        }
        // Posted after success and after every caught failure; an unchecked exception skips it.
        EventBus.getDefault().post(new EnabledEvent(isSuccess));
    }
}
