/*
 * Retry button of the access-expired dialog. It posts the pending request back with true so access
 * is tried again, then closes the dialog; DisconnectClickListener posts false instead.
 */
package dk.telsazo.ui.activity.main;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.AccessEventAction;
import dk.telsazo.event.access.AccessRequestEvent;

class RetryClickListener implements DialogInterface.OnClickListener {

    final AccessRequestEvent request;


    RetryClickListener(MainFragment main, AccessRequestEvent accessRequestEvent) {
        request = accessRequestEvent;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EventBus.getDefault().post(new AccessEventAction(request, true));
        dialogInterface.dismiss();
    }
}
