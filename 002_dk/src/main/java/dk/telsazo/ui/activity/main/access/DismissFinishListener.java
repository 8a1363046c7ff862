package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Closes the dialog first, then finishes the hosting activity.
 */
class DismissFinishListener implements MaterialDialog.SingleButtonCallback {
    final ContactsAccessFragment outer;

    DismissFinishListener(ContactsAccessFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        outer.getActivity().finish();
    }
}
