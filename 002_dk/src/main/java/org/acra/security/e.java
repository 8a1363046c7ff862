/*
 * Resolves the key store for report sending by trying several sources in turn. The factory class
 * named in the configuration is tried first. Only if it yields null do the raw settings apply: a
 * non-zero certificate id comes first, then a non-empty file path, and otherwise the result stays
 * null.
 */
package org.acra.security;

import android.content.Context;

import java.security.KeyStore;

import org.acra.config.i;

import unnamed.ConfigFactoryLoader;

public final class e {
    public static KeyStore a(Context context, org.acra.config.f config) {
        final i configuration = android.arch.persistence.room.f.findConfiguration(config, i.class);
        final Class<? extends d> factory = configuration.j();
        KeyStore keyStore = ((d) new ConfigFactoryLoader().create(factory, f::new)).create(context);
        if (keyStore == null) {
            final int certificate = configuration.k();
            final String file = configuration.d();
            final String keyStoreType = configuration.e();
            if (certificate != 0) {
                keyStore = new g(keyStoreType, certificate).create(context);
            } else if (!file.equals("")) {
                if (file.startsWith("asset://")) {
                    keyStore = new b(keyStoreType, file.substring(8)).create(context);
                } else {
                    keyStore = new c(keyStoreType, file).create(context);
                }
            }
        }
        return keyStore;
    }
}
