/*
 * Factory that builds a KeyStore from an Android Context.
 */
package org.acra.security;

import android.content.Context;

import java.security.KeyStore;

public interface d {
    KeyStore create(Context context);
}
