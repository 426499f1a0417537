/*
 * getBackButtonAction stores one of these names as a preference string.
 */
package megabyte.fvd.files;

/**
 * The kinds of entry that a file list leads to; Back acts as one of them.
 */
public enum FileEntryType {
    FILE,
    UP_DIRECTORY
}
