/*
 * Adapts the permission library's multiple-permission callback to a
 * BaseActivity.PermissionCallback and does nothing whenever that callback is null; the activity
 * argument is not stored.
 */
package unnamed;

import com.luseen.simplepermission.permissions.Permission;

import java.util.List;

class PermissionResultListener implements com.luseen.simplepermission.permissions.MultiplePermissionCallback {
    final BaseActivity.PermissionCallback callback;

    PermissionResultListener(Object activity, BaseActivity.PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPermissionGranted(boolean arePermissionsGranted, List<Permission> grantedPermissions) {
        // Nothing is reported when the library says not all permissions were granted.
        if (arePermissionsGranted) {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    @Override
    public void onPermissionDenied(List<Permission> summaryOfPermanentlyDeniedPermissions,
                                           List<Permission> summaryOfDeniedPermissions) {
        // Ordinary denials take precedence: onPermanentlyDenied fires only when the denied list is
        // null or empty and the permanently denied list has entries. If both lists are empty, no
        // callback runs.
        if (summaryOfDeniedPermissions != null && summaryOfDeniedPermissions.size() > 0) {
            if (callback != null) {
                callback.onDenied(summaryOfDeniedPermissions);
            }
        } else if (summaryOfPermanentlyDeniedPermissions != null && summaryOfPermanentlyDeniedPermissions.size() > 0) {
            if (callback != null) {
                callback.onPermanentlyDenied(summaryOfPermanentlyDeniedPermissions);
            }
        }
    }

}
