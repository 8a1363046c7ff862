package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class FinishActivityListener implements MaterialDialog.SingleButtonCallback {
    final PermissionResultListener outer;

    FinishActivityListener(PermissionResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Closes the whole activity from the blocked-permission dialog.
        outer.outer.outer.getActivity().finish();
    }
}
