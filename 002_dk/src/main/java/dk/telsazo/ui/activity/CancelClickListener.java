/*
 * Dismisses its fragment through dismissAllowingStateLoss, which does not throw after the activity
 * has saved its state; no event is posted.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment fragment;

    CancelClickListener(final AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismissAllowingStateLoss();
    }
}
