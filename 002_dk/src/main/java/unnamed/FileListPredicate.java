/*
 * Test applied to a whole list of files, returning whether it accepts them.
 */
package unnamed;

import java.io.File;
import java.util.List;

public interface FileListPredicate {
        boolean accept(List<File> fileList);
    }
