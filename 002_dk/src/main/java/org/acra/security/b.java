/*
 * Key-store factory whose stream is opened from the app's packaged assets, at the path given when
 * it was built.
 */
package org.acra.security;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.acra.ACRA;

import unnamed.AndroidLogger;
import unnamed.TextBuilder;

final class b extends BaseKeyStoreFactory {
    private final String b;

    b(String keyStoreType, String assetPath) {
        super(keyStoreType);
        this.b = assetPath;
    }

    @Override
    public InputStream a(Context context) {
        try {
            return context.getAssets().open(b);
        } catch (IOException e) {
            ((AndroidLogger) ACRA.log).log(ACRA.LOG_TAG, TextBuilder.start("Could not open certificate in asset://").append(b).toString(), e);
            // An asset that cannot be opened is logged with its path and yields null instead of an
            // exception.
            return null;
        }
    }
}
