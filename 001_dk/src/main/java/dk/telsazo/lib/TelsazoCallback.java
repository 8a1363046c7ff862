/*
 * Events a client receives: Bluetooth events, key updates, internal errors and sign-out.
 */
package dk.telsazo.lib;

import dk.telsazo.lib.exception.TelsazoException;
import dk.telsazo.lib.model.BluetoothEvent;

public interface TelsazoCallback {
    void onBluetoothEvent(BluetoothEvent event);
    void onKeysUpdated();
    void onInternalError(TelsazoException error);
    void onSignedOut();
}
