package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogListener implements MaterialDialog.SingleButtonCallback {
    final PermissionResultListener outer;

    DismissDialogListener(PermissionResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Starts the access flow again with the view that was first tapped.
        outer.outer.outer.handleClick(outer.outer.view);
    }
}
