/*
 * Posts a CancelAction on the default EventBus and then dismisses the fragment allowing state
 * loss, so the action is sent even when the dismissal happens after state saving.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

import dk.telsazo.action.CancelAction;

class PostEventDismissListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment fragment;

    PostEventDismissListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        de.greenrobot.event.EventBus.getDefault().post(new CancelAction());
        fragment.dismissAllowingStateLoss();
    }
}
