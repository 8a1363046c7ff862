package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmDialogListener implements MaterialDialog.SingleButtonCallback {
    final PermissionResultListener outer;

    ConfirmDialogListener(PermissionResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The fragment three levels up leaves the screen through the host's back handling.
        outer.outer.outer.getHostActivity().handleBackPress();
    }
}
