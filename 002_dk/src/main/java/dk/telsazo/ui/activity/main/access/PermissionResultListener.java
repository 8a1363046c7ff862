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
                case R.id.giveAccessButton: {
                    ((GiveAccessActionListener) outer.outer.listener).onFullAccess();
                    break;
                }
                case R.id.shareButton: {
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
        builder.content(R.string.access_require_permission);
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        builder.onPositive(new DismissDialogListener(this));
        builder.onNegative(new ConfirmDialogListener(this));
        builder.show();
    }

    @Override
    public void onPermissionsBlocked(List<Permission> permissions) {
        // When blocked, one button calls f.c with the activity and the other finishes the
        // activity.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(outer.outer.getActivity());
        builder.content(R.string.access_explain_permission);
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        builder.onPositive(new OpenSettingsListener(this));
        builder.onNegative(new FinishActivityListener(this));
        builder.show();
    }
}
