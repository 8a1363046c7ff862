// Stand-in for the simplepermission library's PermissionFragment (the library is not on Maven
// Central): a support Fragment that requests runtime permissions with a callback.
package com.luseen.simplepermission.permissions;

import android.support.v4.app.Fragment;

public class PermissionFragment extends Fragment {
    private final PermissionRequests requests = new PermissionRequests();

    public void requestPermissions(Permission[] permissions, MultiplePermissionCallback callback) {
        String[] missing = requests.prepare(getActivity(), permissions, callback);
        if (missing != null) {
            requestPermissions(missing, PermissionRequests.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requests.onResult(getActivity(), requestCode, permissions, grantResults);
    }
}
