/*
 * Ensures a folder exists. isDirectory is checked first because mkdirs returns false when the
 * folder is already there.
 */
package v4;

import java.io.File;

public abstract class DirUtil {
    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean makeDir(String path) {
        File f = new File(path);
        return f.isDirectory() || f.mkdirs();
    }
}
