/*
 * File queue whose output streams gzip-compress everything written to the file. Errors raised
 * while opening, such as FileNotFoundException, are rethrown unchanged but unchecked through
 * rethrow, which is why openOutputStream declares no exceptions.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipReportWriter extends AnalyticsFileQueue {
    public GzipReportWriter(Context context, File rootDir, String queueDir, String reportPath) throws IOException {
        super(context, rootDir, queueDir, reportPath);
    }

    @Override
    public OutputStream openOutputStream(File file) {
        try {
            // The returned stream must be closed (or finished) for the gzip trailer to be written.
            return new GZIPOutputStream(new FileOutputStream(file));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
