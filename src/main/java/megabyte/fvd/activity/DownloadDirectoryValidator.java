/*
 * Checks the user's choice of a new download directory and throws a ValidationException at the
 * first rule that fails. The message comes from the controller's host resources. The checks run in
 * a fixed order: exactly one entry, a directory, writable, and not matched by
 * FileUtils.isSubDirectory against the old directory. Because of that order, the user sees one
 * message at a time.
 */
package megabyte.fvd.activity;

import com.freeappdownload.managersmart.R;

import java.io.File;
import java.util.List;

import megabyte.fvd.exception.ValidationException;
import megabyte.fvd.util.FileUtils;

final class DownloadDirectoryValidator {

    private String oldDirectory;
    final DownloadDirectoryController activity;

    DownloadDirectoryValidator(DownloadDirectoryController activity, String oldDirectory) {
        this.activity = activity;
        this.oldDirectory = oldDirectory;
    }

    /**
     * Returns normally only when every check passes; entries must be File objects or the casts
     * throw ClassCastException.
     */
    public final void validate(List list) throws ValidationException {
        if (list.size() == 0) {
            throw new ValidationException(activity.host.getResources().getString(R.string.downlaodDirectoryNothingSelectedMsg));
        }
        if (list.size() > 1) {
            throw new ValidationException(activity.host.getResources().getString(R.string.downlaodDirectoryToManySelectedMsg));
        }
        if (!((File) list.get(0)).isDirectory()) {
            throw new ValidationException(activity.host.getResources().getString(R.string.downlaodDirectoryIsNotDirectoryMsg));
        }
        if (!((File) list.get(0)).canWrite()) {
            throw new ValidationException(activity.host.getResources().getString(R.string.downlaodDirectoryIsNotWritableMsg));
        }
        if (FileUtils.isSubDirectory((File) list.get(0), new File(oldDirectory))) {
            throw new ValidationException(activity.host.getResources().getString(R.string.downlaodDirectoryIsSubDirOfOldDir));
        }
    }
}
