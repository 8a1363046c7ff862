package dk.telsazo.ui.activity.main.access;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.event.generic.TextCode;
import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.KeyAccessSettings;
import dk.telsazo.manager.AccessManager;

/**
 * Starts both access flows. Each needs a complete AccessManager state. Otherwise an internal error
 * text event is posted and nothing else changes.
 */
class GiveAccessActionListener implements ContactsAccessFragment.AccessActionListener {
    final FragmentGiveAccess fragment;

    GiveAccessActionListener(FragmentGiveAccess fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFullAccess() {
        if (AccessManager.getInstance(fragment.getActivity()).getState().isComplete()) {
            // Full access builds keyModel from fresh default settings right away.
            fragment.accessSettings = new KeyAccessSettings();
            fragment.keyModel = new AccessDate(fragment.accessSettings);
            fragment.showAddressPicker(new FullAccessAddressListener(this));
        } else {
            EventBus.getDefault().post(new TextCode(R.string.error_internal));
        }
    }

    @Override
    public void onTimedAccess() {
        if (AccessManager.getInstance(fragment.getActivity()).getState().isComplete()) {
            // keyModel is not built here. AccessSettingsCallback builds it once the time settings
            // come back.
            fragment.accessSettings = new KeyAccessSettings();
            fragment.showAddressPicker(new AddressPickListener(this));
        } else {
            EventBus.getDefault().post(new TextCode(R.string.error_internal));
        }
    }
}
