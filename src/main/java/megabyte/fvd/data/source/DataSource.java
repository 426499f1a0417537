/*
 * A single-method source of directory listings: it takes a path string and returns its entries as
 * File objects.
 */
package megabyte.fvd.data.source;

import java.io.File;
import java.util.List;

/**
 * Lists the entries of a directory.
 */
public interface DataSource {
    List<File> listFiles(String path);
}
