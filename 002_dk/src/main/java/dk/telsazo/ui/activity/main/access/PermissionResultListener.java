package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

import dk.telsazo.R;

import java.util.List;

import unnamed.BaseActivity;

/**
 * Handles the contacts permission result. outer.outer is the ContactsAccessFragment that asked for
 * it.
 */
class PermissionResultListener implements BaseActivity.PermissionCallback {
    final RequestPermissionClickListener outer;

    PermissionResultListener(RequestPermissionClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onPermissionsGranted() {
        if (outer.outer.listener != null) {
            // The tapped view's id picks the flow, and other ids do nothing. The listener must be
            // a GiveAccessActionListener, or the cast throws.
            switch (outer.view.getId()) {
                case R.id.access_full: {
                    ((GiveAccessActionListener) outer.outer.listener).onFullAccess();
                    break;
                }
                case R.id.access_partial: {
                    ((GiveAccessActionListener) outer.outer.listener).onTimedAccess();
                    break;
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(List<Permission> permissions) {
        // When denied, one button tries again and the other goes back.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(outer.outer.getActivity());
        builder.b(R.string.access_require_permission);
        builder.g(android.R.string.ok);
        builder.e(android.R.string.cancel);
        builder.c(new DismissDialogListener(this));
        builder.b(new ConfirmDialogListener(this));
        builder.c();
    }

    @Override
    public void onPermissionsBlocked(List<Permission> permissions) {
        // When blocked, one button calls f.c with the activity and the other finishes the
        // activity.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(outer.outer.getActivity());
        builder.b(R.string.access_explain_permission);
        builder.g(android.R.string.ok);
        builder.e(android.R.string.cancel);
        builder.c(new OpenSettingsListener(this));
        builder.b(new FinishActivityListener(this));
        builder.c();
    }
}
