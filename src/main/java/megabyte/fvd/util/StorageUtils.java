/*
 * Reads StatFs for a directory that exists and returns its free bytes or its block size. The boxed
 * results let callers tell a missing directory from a real zero.
 */
package megabyte.fvd.util;

import android.os.StatFs;

import java.io.File;
import java.math.BigInteger;

/**
 * Free space and block size of the storage that holds a directory; null where that directory is
 * missing, as on storage that is not mounted.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static BigInteger getAvailableBytes(String root) {
        if (!new File(root).isDirectory()) {
            return null;
        }
        StatFs stat = new StatFs(root);
        // Blocks times block size, computed in BigInteger so the product cannot overflow; 1000
        // free blocks of 4096 bytes give 4096000.
        return BigInteger.valueOf(stat.getAvailableBlocks()).multiply(BigInteger.valueOf(stat.getBlockSize()));
    }

    public static Integer getBlockSize(String root) {
        if (!new File(root).isDirectory()) {
            return null;
        }
        return Integer.valueOf(new StatFs(root).getBlockSize());
    }
}
