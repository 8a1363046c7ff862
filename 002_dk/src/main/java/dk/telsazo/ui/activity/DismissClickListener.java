/*
 * Only dismisses its fragment, allowing state loss so the call does not fail once the activity has
 * saved its instance state.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment fragment;

    DismissClickListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismissAllowingStateLoss();
    }
}
