package unnamed;

import android.content.Context;

import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;

/**
 * Clears what one session leaves behind (user, session settings, token, overridden phone
 * address), so that a session handed in by another app starts clean.
 */
public class StateHelper {

    public static void resetState(Context context) {
        ApiClient2.setToken(null);
        SessionSettings.setCurrent(null);
        User.setCurrent(null);
        BluetoothHelper.setOverrideAddress(null);
    }
}
