package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class OpenSettingsListener implements MaterialDialog.SingleButtonCallback {
    final PermissionResultListener outer;

    OpenSettingsListener(PermissionResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // This action is attached to the blocked-permission dialog and receives the fragment's
        // activity.
        android.arch.persistence.room.f.openAppSettings(outer.outer.outer.getActivity());
    }
}
