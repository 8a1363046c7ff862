/*
 * Positive-button callback that requests the stored permissions on the initiator activity and then
 * dismisses the dialog. The result goes to a new PermissionCallbacks that holds this listener as
 * its owner.
 */
package dk.telsazo.ui.activity.dfu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

class PermissionRequestListener implements MaterialDialog.SingleButtonCallback {
  final ActivityModuleInitiator initiator;
  final Permission[] permissions;

  PermissionRequestListener(ActivityModuleInitiator initiator, Permission[] permissions) {
    this.initiator = initiator;
    this.permissions = permissions;
  }

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    initiator.requestPermissionsWithCallback(new PermissionCallbacks(this), permissions);
    dialog.dismiss();
  }
}
