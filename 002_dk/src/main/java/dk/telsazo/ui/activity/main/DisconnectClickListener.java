/*
 * Cancel button of the access-expired dialog. It declines the pending access request, closes the
 * dialog, and returns the main screen and the Bluetooth manager to idle.
 */
package dk.telsazo.ui.activity.main;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.AccessEventAction;
import dk.telsazo.action.EnabledAction;
import dk.telsazo.action.NoOpAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.access.AccessRequestEvent;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.components.AnimationView;

class DisconnectClickListener implements DialogInterface.OnClickListener {

    final MainFragment main;
    final AccessRequestEvent request;


    DisconnectClickListener(MainFragment main, AccessRequestEvent request) {
        this.main = main;
        this.request = request;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The state goes back to READY first so the next tap on the main button can start a scan.
        main.communicationState = BluetoothCommunicationState.READY;
        // false declines the request; RetryClickListener posts the same action with true.
        EventBus.getDefault().post(new AccessEventAction(request, false));
        main.animationView.setState(AnimationView.State.NONE, true);
        dialog.dismiss();
        EventBus.getDefault().post(new NoOpAction());
        EventBus.getDefault().post(new EnabledAction(true));
        // Same reset sequence as PopupDismissListener: outside CLASSIC unit mode a UnitModeAction
        // also empties the main fragment's device list.
        if (!BluetoothUnitMode.CLASSIC.equals(TelsazoService.getInstance().getBluetoothManager().getUnitMode())) {
            EventBus.getDefault().post(new UnitModeAction());
        }
    }
}
