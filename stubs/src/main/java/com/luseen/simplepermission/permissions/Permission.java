// Stand-in for the simplepermission library's Permission (the library is not on Maven Central):
// the runtime permissions the app asks for; toString() gives the manifest name.
package com.luseen.simplepermission.permissions;

import android.Manifest;

public enum Permission {
    CAMERA(Manifest.permission.CAMERA),
    COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE);

    private final String value;

    Permission(String value) {
        this.value = value;
    }

    /** The permission with the given manifest name, or null. */
    static Permission fromValue(String value) {
        for (Permission permission : values()) {
            if (permission.value.equals(value)) {
                return permission;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}
