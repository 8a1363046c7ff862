package dk.telsazo.ui.activity;

import android.content.DialogInterface;

import dk.telsazo.action.ToggleAction;

/**
 * Reacts to the click only by posting a new ToggleAction on the default EventBus; the dialog
 * closes through the builder button's own dismissal.
 */
class RetryClickListener implements DialogInterface.OnClickListener {

    RetryClickListener(AlertDialogFragment myRecoveryDialogFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        de.greenrobot.event.EventBus.getDefault().post(new ToggleAction());
    }
}
