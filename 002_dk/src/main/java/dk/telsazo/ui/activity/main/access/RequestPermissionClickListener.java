package dk.telsazo.ui.activity.main.access;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

/**
 * Keeps the tapped view so the permission result can start the matching flow. The dialog closes
 * after the request is made.
 */
class RequestPermissionClickListener implements MaterialDialog.SingleButtonCallback {
    final ContactsAccessFragment outer;
    final View view;

    RequestPermissionClickListener(ContactsAccessFragment outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        outer.requestPermissions(new PermissionResultListener(this), new Permission[]{Permission.READ_CONTACTS});
        dialog.dismiss();
    }
}
