/*
 * Dialog button callback that finishes the activity reached through the owning permission
 * callback's owner, so pressing the button closes that screen.
 */
package unnamed;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissFinishListener implements MaterialDialog.SingleButtonCallback {
    final CameraPermissionCallback owner;

    DismissFinishListener(CameraPermissionCallback permissionCallback) {
        this.owner = permissionCallback;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        this.owner.owner.getActivity().finish();
    }
}
