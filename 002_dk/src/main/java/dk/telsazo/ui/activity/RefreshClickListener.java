package dk.telsazo.ui.activity;

import android.content.DialogInterface;

import dk.telsazo.action.ToggleAction;

/**
 * Posts a ToggleAction on the default EventBus and does nothing more; the AlertDialog button
 * closes the dialog itself after the click.
 */
class RefreshClickListener implements DialogInterface.OnClickListener {

    RefreshClickListener(AlertDialogFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        de.greenrobot.event.EventBus.getDefault().post(new ToggleAction());
    }
}
