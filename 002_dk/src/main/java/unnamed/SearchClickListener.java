/*
 * Starts a unit search from the registration search fragment. Unless a search is already pending,
 * it disables the action button and asks for Bluetooth to be enabled. It then either starts the
 * registration task for a known unit, or posts a done event plus a sticky LE unit-mode action.
 * Either way it switches the animation to the indeterminate searching state.
 */
package unnamed;

import android.view.View;

import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.registration.DoneEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.ui.components.AnimationView;

class SearchClickListener implements View.OnClickListener{
    final RegistrationSearchFragment fragment;

    SearchClickListener(RegistrationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.searchPending) return;

        fragment.actionButton.setEnabled(false);

        BluetoothHelper.enableBluetooth(fragment.getActivity(), null);

        if (RegistrationManager.getInstance(fragment.getActivity()).getUnit() != null) {
            RegistrationManager.getInstance(fragment.getActivity()).startTask(null);
        } else {
            de.greenrobot.event.EventBus.getDefault().post(new DoneEvent());
            // A sticky post is kept by the event bus and delivered to subscribers that register
            // later.
            de.greenrobot.event.EventBus.getDefault().postSticky(new UnitModeAction(BluetoothUnitMode.LE));
        }

        fragment.animationView.setStateAnimated(AnimationView.State.SEARCHING_UNDETERMINATE);
    }
}
