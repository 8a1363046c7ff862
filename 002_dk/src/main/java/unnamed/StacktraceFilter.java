/*
 * Accepts only file names ending in .stacktrace, matched case-sensitively, through one shared
 * instance.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class StacktraceFilter implements FilenameFilter
{
    public static final StacktraceFilter INSTANCE = new StacktraceFilter();

    @Override
    public final boolean accept(File dir, String name)
    {
        return name.endsWith(".stacktrace");
    }

    private StacktraceFilter()
    {
    }
}
