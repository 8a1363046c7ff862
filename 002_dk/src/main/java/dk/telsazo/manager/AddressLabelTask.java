/*
 * Sets the label of a user's address through ApiClient2, then fetches the address list again and
 * posts it on the default EventBus wrapped in an AddressListWrapper. A ToggleEvent is posted
 * before the request, and CancelAction and PlaceholderAction are posted after it. Failures are
 * posted as events and are never thrown to the caller.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.CancelAction;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;

import java.io.IOException;

import unnamed.AddressListWrapper;
import unnamed.ApiClient2;

class AddressLabelTask implements Runnable {
    final String label;
    final AccessManager manager;
    final Long userId;

    AddressLabelTask(AccessManager accessManager, Long l, String str) {
        this.manager = accessManager;
        this.userId = l;
        this.label = str;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            ApiClient2.setAddressLabel(this.manager.context, this.userId, this.label);
            EventBus.getDefault().post(new CancelAction());
            // The list is fetched only after the label call returns, so the posted list reflects
            // the new label.
            EventBus.getDefault().post(new AddressListWrapper(ApiClient2.getAddresses(this.manager.context)));
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e2) {
            // Subscribers receive the RestError itself, not the exception that carried it.
            EventBus.getDefault().post(e2.getRestError());
        } catch (IOException e3) {
            EventBus.getDefault().post(e3);
            // Only this branch writes to the log, using AccessManager's tag.
            Log.e(AccessManager.LOG_TAG, "Can't update address label", e3);
        }
    }
}
