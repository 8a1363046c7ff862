/*
 * Receives the outcome of a permission request started from the retry dialog. A grant resumes with
 * the session check. A permanent denial switches the rationale text and runs the permission check
 * again. A plain denial opens a dialog whose OK leads to the app settings and whose Cancel
 * finishes the login activity.
 */
package dk.telsazo.ui.activity.login;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

import java.util.List;

import dk.telsazo.R;
import unnamed.BaseActivity;

class PermissionRequestCallback implements BaseActivity.PermissionCallback {

	final PermissionRetryListener parent;

	PermissionRequestCallback(PermissionRetryListener retryListener) {
		this.parent = retryListener;
	}

	@Override
	public void onGranted() {
		parent.activity.checkSession();
	}

	@Override
	public void onPermanentlyDenied(List<Permission> permissions) {
		final ActivityLogin activity = parent.activity;
		activity.permissionRationaleText = R.string.permission_rationale_permanently_denied;
		activity.checkPermissions();
	}

	@Override
	public void onDenied(List<Permission> permissions) {
		final ActivityLogin activity = parent.activity;
		MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);

		builder.content(R.string.permission_rationale_access_denied);
		builder.positiveText(android.R.string.ok);
		builder.negativeText(android.R.string.cancel);
		builder.onPositive(new OpenSettingsListener(this));
		builder.onNegative(new DialogDismissFinishListener(this));
		// The dialog is stored in activeDialog before show(), so the activity holds a reference to
		// the dialog it is displaying.
		activity.activeDialog = builder.build();
		parent.activity.activeDialog.show();
	}
}
