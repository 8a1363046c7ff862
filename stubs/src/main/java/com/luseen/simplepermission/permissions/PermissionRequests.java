// Stand-in for the simplepermission library's request bookkeeping (the library is not on Maven
// Central): asks Android's runtime permission API and sorts the answer into granted, denied and
// forever denied (denied with no rationale to show, so the system will not ask again).
package com.luseen.simplepermission.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

final class PermissionRequests {
    static final int REQUEST_CODE = 0x5150;

    private MultiplePermissionCallback pending;

    /** Returns the manifest names still to ask for; answers at once when none are missing. */
    String[] prepare(Context context, Permission[] permissions, MultiplePermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        List<Permission> granted = new ArrayList<>();
        for (Permission permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission.toString()) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission.toString());
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionGranted(true, granted);
            }
            return null;
        }
        pending = callback;
        return missing.toArray(new String[0]);
    }

    void onResult(Activity activity, int requestCode, String[] names, int[] results) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        MultiplePermissionCallback callback = pending;
        pending = null;
        List<Permission> granted = new ArrayList<>();
        List<Permission> denied = new ArrayList<>();
        List<Permission> foreverDenied = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Permission permission = Permission.fromValue(names[i]);
            if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, names[i])) {
                denied.add(permission);
            } else {
                foreverDenied.add(permission);
            }
        }
        if (denied.isEmpty() && foreverDenied.isEmpty()) {
            callback.onPermissionGranted(true, granted);
        } else {
            if (!granted.isEmpty()) {
                callback.onPermissionGranted(false, granted);
            }
            callback.onPermissionDenied(denied, foreverDenied);
        }
    }
}
