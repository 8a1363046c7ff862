/*
 * Fetches the user list on a background thread and posts it in a UserListWrapper on the default
 * EventBus. A network failure is posted as is, a REST failure as its error object, and any other
 * I/O failure is logged and then posted.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.login.User;

import java.io.IOException;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.UserListWrapper;

class UserListTask implements Runnable {
    final AccessManager manager;

    UserListTask(AccessManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            List<User> list = ApiClient2.getUsers(manager.context);
            EventBus.getDefault().post(new UserListWrapper(list));
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e) {
            // Subscribers get the server's error object, not the exception that wrapped it.
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            Log.e(AccessManager.LOG_TAG, "Can't get users", e);
            EventBus.getDefault().post(e);
        }
    }
}
