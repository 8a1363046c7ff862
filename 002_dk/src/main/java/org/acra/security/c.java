/*
 * Key-store factory whose stream is opened as a FileInputStream on the file-system path given when
 * it was built.
 */
package org.acra.security;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.acra.ACRA;

import unnamed.AndroidLogger;
import unnamed.TextBuilder;

final class c extends BaseKeyStoreFactory {
    private final String b;

    c(String keyStoreType, String filePath) {
        super(keyStoreType);
        this.b = filePath;
    }

    @Override
    public InputStream a(Context context) {
        try {
            return new FileInputStream(b);
        } catch (FileNotFoundException ex) {
            ((AndroidLogger) ACRA.log).log(ACRA.LOG_TAG, TextBuilder.start("Could not find File ").append(b).toString(), ex);
            // A missing file is logged with its path and yields null instead of throwing, the same
            // way the asset loader handles a missing asset.
            return null;
        }
    }
}
