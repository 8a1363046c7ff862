/*
 * Receives the outcome of the permission request started by PermissionRequestListener and acts on
 * the initiator activity reached through it. A grant continues with initFromIntent. A permanent
 * denial swaps the message id and runs checkPermissions again. A plain denial opens a dialog whose
 * OK opens app settings and whose cancel finishes the activity.
 */
package dk.telsazo.ui.activity.dfu;

import dk.telsazo.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

import java.util.List;

import unnamed.BaseActivity;

class PermissionCallbacks implements BaseActivity.PermissionCallback {
  final PermissionRequestListener owner;

  PermissionCallbacks(PermissionRequestListener owner) {
    this.owner = owner;
  }

  @Override
  public void onGranted() {
    owner.initiator.initFromIntent();
  }

  @Override
  public void onPermanentlyDenied(List<Permission> deniedPermissions) {
    // The new id is stored on the initiator before the re-check, so it is already in place when
    // checkPermissions runs.
    owner.initiator.permissionMessageId = R.string.permission_denied_forever;
    owner.initiator.checkPermissions();
  }

  @Override
  public void onDenied(List<Permission> deniedPermissions) {
    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(owner.initiator);
    dialogBuilder.content(R.string.permission_denied_settings);
    dialogBuilder.positiveText(android.R.string.ok);
    dialogBuilder.negativeText(android.R.string.cancel);
    dialogBuilder.onPositive(new ConfirmDialogListener(this));
    dialogBuilder.onNegative(new DialogFinishListener(this));
    dialogBuilder.show();
  }
}
