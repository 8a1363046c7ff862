/*
 * Switches the signed-in user to another customer on the background executor used by
 * UserManager.changeCustomer. It posts a ToggleEvent(true), asks ApiClient2 to change customer,
 * installs the returned mobile config, user and security settings as the current values, and then
 * posts a CustomerChangedEvent. Failures are posted to the EventBus instead of being thrown: a
 * NetworkException as it is, a RestErrorException as its RestError, and any other IOException as
 * it is, with a log entry.
 */
package dk.telsazo.manager;

import android.content.Context;
import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.response.ConfigResponse;

import java.io.IOException;

import unnamed.ApiClient2;
import unnamed.CustomerChangedEvent;

class ChangeCustomerTask implements Runnable {
    final Context context;
    final Customer customer;

    ChangeCustomerTask(final UserManager manager,
                       final Context context,
                       final Customer customer) {
        this.context = context;
        this.customer = customer;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));

            final ConfigResponse response = ApiClient2.changeCustomer(context, customer);

            // If changeCustomer throws, none of these three setters run, so the previous config,
            // user and session settings stay in place.
            MobileConfig.setInstance(response.getMobileConfig());
            User.setCurrent(response.getUser());
            SessionSettings.setCurrent(response.getSecurityConfig());

            // Posted only after the new user and settings are installed, so a subscriber reading
            // User or SessionSettings on the posting thread gets the new customer's values.
            EventBus.getDefault().post(new CustomerChangedEvent(customer));
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(UserManager.TAG, "Can't change customer", e);
        }
    }
}
