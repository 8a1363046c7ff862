/*
 * Loads the authentication providers for a customer number on the background executor and posts
 * them in an AuthProvidersEvent. It posts a ToggleEvent(true) first. On failure it posts the
 * NetworkException, the unwrapped RestError, or the IOException (which is also logged) in place of
 * the result. No closing action is posted on any path.
 */
package dk.telsazo.manager;

import android.content.Context;
import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.login.AuthProvider;

import java.io.IOException;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.AuthProvidersEvent;

class LoadAuthProvidersTask implements Runnable {
    final Context context;
    final Long customerNumber;

    LoadAuthProvidersTask(final UserManager manager,
                          final Context context,
                          final Long customerNumber) {
        this.context = context;
        this.customerNumber = customerNumber;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));

            // customerNumber is passed as it is, so a null Long reaches ApiClient2 unchanged.
            final List<AuthProvider> providers = ApiClient2.getAuthProviders(context, customerNumber);

            EventBus.getDefault().post(new AuthProvidersEvent(providers));
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(UserManager.TAG, "Can't get auth providers", e);
        }
    }
}
