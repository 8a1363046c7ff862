/*
 * Posts a StopEvent on the default bus when run; the listener passed to the constructor is not
 * kept.
 */
package dk.telsazo.ui.activity.signup;

import de.greenrobot.event.EventBus;
import dk.telsazo.event.registration.StopEvent;

class NoUnitsRunnable implements Runnable {
    NoUnitsRunnable(BluetoothStateListener bluetoothStateListener) {

    }

    @Override
    public void run() {
        EventBus.getDefault().post(new StopEvent());
    }
}
