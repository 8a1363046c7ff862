/*
 * Retry-button handler: asks for the same permissions again with a PermissionRequestCallback, then
 * dismisses the dialog it belongs to.
 */
package dk.telsazo.ui.activity.login;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

class PermissionRetryListener implements MaterialDialog.SingleButtonCallback {

	final ActivityLogin activity;

	/**
	 * Passed unchanged to every retry, so each attempt requests the same set.
	 */
	final Permission[] permissions;

	PermissionRetryListener(ActivityLogin activity, Permission[] permissions) {
		this.activity = activity;
		this.permissions = permissions;
	}

	@Override
	public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
		activity.requestPermissionsWithCallback(new PermissionRequestCallback(this), permissions);
		dialog.dismiss();
	}

}
