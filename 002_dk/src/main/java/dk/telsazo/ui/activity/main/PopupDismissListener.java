/*
 * Runs when the door popup closes. Unless a door was chosen, it posts the actions that return the
 * scan and the main screen to idle.
 */
package dk.telsazo.ui.activity.main;

import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.EnabledAction;
import dk.telsazo.action.NoOpAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.service.TelsazoService;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final MainFragment main;


    PopupDismissListener(MainFragment main) {
        this.main = main;
    }


    @Override
    public void onDismiss() {
        // A door click clears resetOnDismiss before dismissing. So only a back press, a tap on the
        // bottom area or an automatic close with no devices triggers the reset.
        if (main.resetOnDismiss) {
            EventBus.getDefault().post(new NoOpAction());
            EventBus.getDefault().post(new EnabledAction(true));
            if (!BluetoothUnitMode.CLASSIC.equals(TelsazoService.getInstance().getBluetoothManager().getUnitMode())) {
                EventBus.getDefault().post(new UnitModeAction());
            }
        }
    }
}
