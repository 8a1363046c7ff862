/*
 * Background job that searches customers by permission type and posts the result as a sticky
 * CustomersLoadedEvent, which CustomerManager stores and uses to pick a default customer. Because
 * the post is sticky, subscribers that register later still get the last result. Failures are
 * posted as events like in the sibling runnables, and only IO failures are logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.login.Permission$Type;

import java.io.IOException;

import unnamed.ApiClient2;
import unnamed.CustomersLoadedEvent;

class GetAvailableCustomersRunnable implements Runnable {
    final Permission$Type type;
    final CustomerManager owner;

    GetAvailableCustomersRunnable(CustomerManager owner, Permission$Type type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            EventBus.getDefault().postSticky(new CustomersLoadedEvent(ApiClient2.searchCustomersByPermission(this.owner.context, this.type)));
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e2) {
            EventBus.getDefault().post(e2.getRestError());
        } catch (IOException e3) {
            EventBus.getDefault().post(e3);
            Log.e(CustomerManager.TAG, "Can't get available customers", e3);
        }
    }
}
