/*
 * Posts a new CancelAction on the default EventBus and then dismisses the fragment, so subscribers
 * on the posting thread receive the action before the dialog goes away.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

import dk.telsazo.action.CancelAction;

class ConfirmEventDismissListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment fragment;

    ConfirmEventDismissListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        de.greenrobot.event.EventBus.getDefault().post(new CancelAction());
        fragment.dismissAllowingStateLoss();
    }
}
