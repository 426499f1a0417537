/*
 * Small file-system checks: a file's size, its existence, and whether one directory lies inside
 * another once symbolic links and dot segments are resolved.
 */
package megabyte.fvd.util;

import java.io.File;
import java.io.IOException;

/**
 * File checks that downloads and the directory chooser rely on.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The file's length, or 0 when it does not exist.
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * True when dir is parent itself or lies anywhere below it.
     */
    public static boolean isSubDirectory(File dir, File parent) {
        try {
            File canonicalParent = parent.getCanonicalFile();
            // Walks upward from dir's canonical form, so /a/b/c matches parent /a on its third
            // step. Comparing canonical forms keeps links and .. segments from hiding the
            // relation; a failed resolution counts as not inside.
            for (File f = dir.getCanonicalFile(); f != null; f = f.getParentFile()) {
                if (f.equals(canonicalParent)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
