/*
 * Handles the result of the camera permission request that the unit setup fragment starts. A grant
 * moves straight on to the Navigator page. A denial shows a dialog: OK asks again, and Cancel
 * finishes the hosting activity, so the user either grants or leaves. A permanent denial shows a
 * different message, and its OK goes through BaseFragment.retryPermission instead of a plain
 * request.
 */
package unnamed;

import dk.telsazo.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

import java.util.List;

class CameraPermissionCallback implements BaseActivity.PermissionCallback {

    final UnitSetupFragment owner;


    CameraPermissionCallback(UnitSetupFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onGranted() {
        owner.routeTo(new Navigator(), true, null);
    }


    @Override
    public void onPermanentlyDenied(List<Permission> permissions) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(owner.getActivity());
        builder.content(R.string.bluetooth_registration_scan_permission_denied_permanently);
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        // The same denied list is passed back, so the retry covers exactly the permissions that
        // were refused.
        builder.onPositive((dialog, which) -> BaseFragment.retryPermission(owner, 1, permissions));
        builder.onNegative((dialog, which) -> owner.getActivity().finish());
        builder.show();
    }


    @Override
    public void onDenied(List<Permission> denied) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(owner.getActivity());
        builder.content(R.string.bluetooth_registration_scan_permission_denied);
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        // Each retry builds a fresh callback through requestCameraPermission, so this dialog comes
        // back on every new denial.
        builder.onPositive((dialog, which) -> owner.requestCameraPermission());
        builder.onNegative((dialog, which) -> owner.getActivity().finish());
        builder.show();
    }

}
