/*
 * Cancel-button handler of the access-denied permission dialog. It closes the login activity,
 * reached through the PermissionRequestCallback and the PermissionRetryListener that built the
 * dialog.
 */
package dk.telsazo.ui.activity.login;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DialogDismissFinishListener implements MaterialDialog.SingleButtonCallback {

	final PermissionRequestCallback parent;

	DialogDismissFinishListener(PermissionRequestCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
		parent.parent.activity.finish();
	}
}
