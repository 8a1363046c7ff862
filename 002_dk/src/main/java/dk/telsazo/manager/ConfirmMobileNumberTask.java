/*
 * Registers a mobile number with the server for RegistrationManager and records the outcome in
 * that manager's shared fields. It clears the API token, calls registerUser, stores the number in
 * manager.phoneNumber and installs the returned pretoken as the token for later calls. It then
 * posts a ValueEvent or a StartEvent depending on whether the server says a code was sent, sets
 * manager.codeConfirmed to match, and posts a PlaceholderAction.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.event.registration.StartEvent;
import dk.telsazo.event.registration.ValueEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.rest.response.CodeSentResponse;

import java.io.IOException;

import unnamed.ApiClient2;

class ConfirmMobileNumberTask implements Runnable {
    final RegistrationManager manager;
    final String mobileNumber;

    ConfirmMobileNumberTask(RegistrationManager manager, final String mobileNumber) {
        this.manager = manager;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            // Clearing first means no token from an earlier attempt is set while registerUser
            // runs.
            ApiClient2.setToken(null);
            final CodeSentResponse response = ApiClient2
                    .registerUser(manager.context, mobileNumber);

            // Written only after registerUser returns. On an exception, phoneNumber and
            // codeConfirmed keep their old values and the token stays null.
            manager.phoneNumber = mobileNumber;
            ApiClient2.setToken(response.getPretoken());

            // Each event is posted before codeConfirmed is written, so a subscriber that runs on
            // the posting thread still reads the earlier flag.
            if (response.getCodeSent()) {
                EventBus.getDefault().post(new ValueEvent());
                manager.codeConfirmed = true;
            } else {
                EventBus.getDefault().post(new StartEvent());
                manager.codeConfirmed = false;
            }
            // Reached only on success; any exception skips this post.
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            Log.e(RegistrationManager.TAG, "Can't confirm mobile number", e);
            EventBus.getDefault().post(e);
        }
    }
}
