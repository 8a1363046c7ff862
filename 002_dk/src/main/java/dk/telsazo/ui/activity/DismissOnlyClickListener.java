/*
 * Closes its fragment with dismissAllowingStateLoss and posts nothing, so choosing this button
 * leaves the rest of the app unaware of the choice.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

class DismissOnlyClickListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment fragment;

    DismissOnlyClickListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismissAllowingStateLoss();
    }
}
