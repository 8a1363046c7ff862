/*
 * Dialog button callback that dismisses the dialog first and then finishes the given initiator
 * activity, so the dialog is closed before its host activity goes away.
 */
package dk.telsazo.ui.activity.dfu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissFinishListener implements MaterialDialog.SingleButtonCallback {
  final ActivityModuleInitiator initiator;

  DismissFinishListener(ActivityModuleInitiator initiator) {
    this.initiator = initiator;
  }

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    dialog.dismiss();
    initiator.finish();
  }
}
