/*
 * Checks a downloaded file, separately for validity and for completeness.
 */
package upgrade;

import java.io.File;

public interface FileChecker {

    boolean isValidFile(File file);

    boolean isCompleteFile(File file);
}
