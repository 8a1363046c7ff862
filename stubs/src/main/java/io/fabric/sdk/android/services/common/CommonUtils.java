// Stand-in for Fabric's CommonUtils (Fabric is no longer served): the stream and logging helpers
// the app's copies of Fabric's event storage call.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtils {

    private static final String TAG = "Fabric";

    public static void copyStream(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    public static void closeOrLog(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, message, e);
            }
        }
    }

    public static void logControlled(Context context, String message) {
        Log.d(TAG, message);
    }

    public static void logControlledError(Context context, String message) {
        Log.e(TAG, message);
    }
}
