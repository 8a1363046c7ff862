package dk.telsazo.ui.activity.login;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

import java.util.List;

import dk.telsazo.R;
import unnamed.BaseActivity;

/**
 * Receives the result of the permission request started by PermissionRetryListener.
 */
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

		builder.b(R.string.permission_rationale_access_denied);
		builder.g(android.R.string.ok);
		builder.e(android.R.string.cancel);
		builder.c(new OpenSettingsListener(this));
		builder.b(new DialogDismissFinishListener(this));
		activity.activeDialog = builder.a();
		parent.activity.activeDialog.show();
	}
}
