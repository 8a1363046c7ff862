package dk.telsazo.ui.activity.main.access;

import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.KeyAccessSettings;
import dk.telsazo.ui.activity.main.ResultCallback;

/**
 * The result must be KeyAccessSettings. It replaces the current settings, and keyModel is rebuilt
 * from it before the TIMED screen opens.
 */
class AccessSettingsCallback implements ResultCallback {
    final FragmentGiveAccess outer;

    AccessSettingsCallback(FragmentGiveAccess outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Object result) {
        KeyAccessSettings accessSettings = (KeyAccessSettings) result;
        outer.accessSettings = accessSettings;
        outer.keyModel = new AccessDate(outer.accessSettings);
        outer.openAccessScreen(FragmentGiveAccess.AccessType.TIMED);
    }
}
