/*
 * A callback through which a file list reports the path of a tapped folder.
 */
package megabyte.fvd.downloadlist;

/**
 * Told of a folder chosen in a file list.
 */
public interface PathSelectionListener {
    void onPathSelected(String path);
}
