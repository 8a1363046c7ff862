/*
 * Returns true for every factory and configuration, without reading either.
 */
package org.acra.sender;

public final class i {
    public static boolean a(ReportSenderFactory factory, org.acra.config.CoreConfiguration config) {
        return true;
    }
}
