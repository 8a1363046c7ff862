/*
 * Report sender that sends nothing and only logs an error naming the package and the settings that
 * would enable sending.
 */
package org.acra.sender;

import android.content.Context;

import org.acra.ACRA;
import org.acra.data.c;

import unnamed.AndroidLogger;

final class e implements g {
    @Override
    public void a(Context context, c errorContent) {
        ((AndroidLogger) ACRA.log).e(ACRA.LOG_TAG, context.getPackageName() + " reports will NOT be sent - no valid ReportSender is configured. Try setting 'formUri' or 'mailTo'");
    }
}
