package org.acra.security;

import android.content.Context;

import java.security.KeyStore;

// Default factory that supplies no key store.
public class f implements d {
    @Override
    public KeyStore create(Context context) {
        // A null here makes e fall back to the certificate or file settings.
        return null;
    }
}
