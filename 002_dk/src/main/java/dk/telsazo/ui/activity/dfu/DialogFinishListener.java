/*
 * Negative-button callback for the permission-denied dialog in PermissionCallbacks. It finishes
 * the initiator activity, reached through PermissionCallbacks and its PermissionRequestListener
 * owner.
 */
package dk.telsazo.ui.activity.dfu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DialogFinishListener implements MaterialDialog.SingleButtonCallback {
  final PermissionCallbacks owner;

  DialogFinishListener(PermissionCallbacks owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    owner.owner.initiator.finish();
  }
}
