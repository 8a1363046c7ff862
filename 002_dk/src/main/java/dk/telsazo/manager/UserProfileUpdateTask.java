/*
 * Saves profile changes for the signed-in user. It sends the user to the server and copies the
 * name, mobile and email into User.getCurrent() only after that call succeeds. It then posts a
 * PlaceholderAction and queues CompletionToastTask on the main looper, since Android toasts and
 * activity calls belong on the UI thread. A failure is posted as the network exception, the REST
 * error object, or the logged IOException.
 */
package dk.telsazo.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.login.User;

import java.io.IOException;

import unnamed.ApiClient2;
import unnamed.BaseActivity;

class UserProfileUpdateTask implements Runnable {
    final CustomerManager owner;
    final User user;
    final BaseActivity callback;

    UserProfileUpdateTask(CustomerManager customerManager, User user, BaseActivity callback) {
        this.owner = customerManager;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            ApiClient2.updateProfile(owner.context, user);

            // The cached user is updated field by field only after the server accepts the change,
            // so a failed call leaves it untouched.
            User.getCurrent().setFirstName(user.getFirstName());
            User.getCurrent().setLastName(user.getLastName());
            User.getCurrent().setMobile(user.getMobile());
            User.getCurrent().setEmail(user.getEmail());
            EventBus.getDefault().post(new PlaceholderAction());
            // A Handler on the main looper moves the toast and the callback off this background
            // thread.
            new Handler(Looper.getMainLooper()).post(new CompletionToastTask(this));
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            Log.e(CustomerManager.TAG, "Can't update user profile", e);
            EventBus.getDefault().post(e);
        }
    }

}
