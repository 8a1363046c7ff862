/*
 * OK-button handler of the access-denied dialog. It passes the login activity, reached through two
 * parent links, to openAppSettings.
 */
package dk.telsazo.ui.activity.login;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class OpenSettingsListener implements MaterialDialog.SingleButtonCallback {

	final PermissionRequestCallback parent;

	OpenSettingsListener(PermissionRequestCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
		android.arch.persistence.room.f.openAppSettings(parent.parent.activity);
	}
}
