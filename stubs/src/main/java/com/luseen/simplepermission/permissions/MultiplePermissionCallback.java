// Stand-in for the simplepermission library's MultiplePermissionCallback (the library is not on
// Maven Central): the result of one request for several permissions.
package com.luseen.simplepermission.permissions;

import java.util.List;

public interface MultiplePermissionCallback {

    void onPermissionGranted(boolean allPermissionsGranted, List<Permission> grantedPermissions);

    void onPermissionDenied(List<Permission> deniedPermissions, List<Permission> foreverDeniedPermissions);
}
