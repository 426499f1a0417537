/*
 * Reads a directory through java.io.File and returns a new, mutable, sorted list on every call.
 */
package megabyte.fvd.data.source;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import megabyte.fvd.env.Environment;

/**
 * Lists the device's own file system: folders first, then files, each by name. An unreadable
 * directory is empty.
 */
public final class LocalDataSource implements DataSource {

    /**
     * A local listing needs nothing of the environment.
     */
    public LocalDataSource(Environment environment) {
    }

    @Override
    public final List<File> listFiles(String path) {
        File[] files = new File(path).listFiles();
        // listFiles returns null for a missing path, a non-directory or an I/O error, and each of
        // these gives an empty list. The copy is mutable so it can be sorted.
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Folders sort first whatever their names, so folder "z" comes before file
                // "a.txt".
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                // Case is ignored, so "B.mp4" follows "a.mp4". Names that differ only in case
                // compare equal and keep their listed order, because the sort is stable.
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return list;
    }
}
