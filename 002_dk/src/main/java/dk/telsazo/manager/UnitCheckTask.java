/*
 * Checks a unit ID with ApiClient2.checkQrCode after posting a ToggleEvent, then posts the result
 * paired with the ID as a UnitLabelEvent. An I/O failure is posted as the raw exception and logged
 * under RegistrationManager's tag. A REST failure is posted as its RestError. No closing event
 * follows in any case.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.event.registration.UnitLabelEvent;
import dk.telsazo.library.exception.RestErrorException;

import java.io.IOException;

import unnamed.ApiClient2;

class UnitCheckTask implements Runnable {
    final String unitId;
    final RegistrationManager manager;

    UnitCheckTask(RegistrationManager registrationManager, String str) {
        this.manager = registrationManager;
        this.unitId = str;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));
            EventBus.getDefault().post(new UnitLabelEvent(ApiClient2.checkQrCode(this.manager.context, this.unitId), this.unitId));
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(RegistrationManager.TAG, "Can't check unit", e);
        } catch (RestErrorException e2) {
            EventBus.getDefault().post(e2.getRestError());
        }
    }
}
