/*
 * Calls ApiClient2.confirmUnregisterUnit with the address, PIN, slot and label, and posts
 * AddressSetupDone when it succeeds. A REST failure is posted as its RestError and an I/O failure
 * is posted wrapped in a WrappedIOException. A ToggleEvent always comes first. PlaceholderAction
 * ends every handled outcome.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Address;

import java.io.IOException;

import unnamed.AddressSetupDone;
import unnamed.TextBuilder;
import unnamed.ApiClient2;

class AddressSetupTask implements Runnable {
    final Address address;
    final DeviceManager manager;
    final String pin;
    final int slot;
    final String label;

    AddressSetupTask(DeviceManager deviceManager, Address address, String str, int slot, String label) {
        this.manager = deviceManager;
        this.address = address;
        this.pin = str;
        this.slot = slot;
        this.label = label;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new ToggleEvent(true));
        try {
            try {
                ApiClient2.confirmUnregisterUnit(this.manager.context, this.address, this.pin, this.slot, this.label);
                EventBus.getDefault().post(new AddressSetupDone());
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
