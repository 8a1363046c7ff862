/*
 * Unregisters the unit at the given address through ApiClient2 and posts AddressRemoved when it
 * succeeds. It follows the same event sequence as the setup task: a ToggleEvent first, then the
 * result or the failure as an event, then PlaceholderAction.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Address;

import java.io.IOException;

import unnamed.AddressRemoved;
import unnamed.TextBuilder;
import unnamed.ApiClient2;

class AddressTask implements Runnable {
    final Address address;
    final DeviceManager manager;

    AddressTask(DeviceManager deviceManager, Address address) {
        this.manager = deviceManager;
        this.address = address;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new ToggleEvent(true));
        try {
            try {
                ApiClient2.unregisterUnit(this.manager.context, this.address);
                EventBus.getDefault().post(new AddressRemoved());
            } catch (RestErrorException e) {
                EventBus.getDefault().post(e.getRestError());
            } catch (IOException e2) {
                EventBus.getDefault().post(new WrappedIOException(e2));
            }
        } catch (Throwable th) {
            TextBuilder.finishTask(EventBus.getDefault());
            throw th;
        }
        EventBus.getDefault().post(new PlaceholderAction());
    }
}
