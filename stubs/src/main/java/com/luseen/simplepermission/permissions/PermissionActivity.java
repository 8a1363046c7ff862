// Stand-in for the simplepermission library's PermissionActivity (the library is not on Maven
// Central): an AppCompatActivity that requests runtime permissions with a callback.
package com.luseen.simplepermission.permissions;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {
    private final PermissionRequests requests = new PermissionRequests();

    public void requestPermissions(Permission[] permissions, MultiplePermissionCallback callback) {
        String[] missing = requests.prepare(this, permissions, callback);
        if (missing != null) {
            ActivityCompat.requestPermissions(this, missing, PermissionRequests.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requests.onResult(this, requestCode, permissions, grantResults);
    }
}
