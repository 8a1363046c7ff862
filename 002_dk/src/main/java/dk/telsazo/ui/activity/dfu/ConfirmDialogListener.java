/*
 * Positive-button callback for the permission-denied dialog built in PermissionCallbacks. It
 * passes the initiator activity, reached through two owner links, to openAppSettings.
 */
package dk.telsazo.ui.activity.dfu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmDialogListener implements MaterialDialog.SingleButtonCallback {
  final PermissionCallbacks owner;

  ConfirmDialogListener(PermissionCallbacks owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    android.arch.persistence.room.f.openAppSettings(owner.owner.initiator);
  }
}
