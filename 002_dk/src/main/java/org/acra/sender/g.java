package org.acra.sender;

import android.content.Context;

import org.acra.data.c;

/**
 * The implementation in e only logs and never throws h.
 */
public interface g {
    // Sends the report; throws h if sending failed.
    void a(Context context, c errorContent) throws h;
}
