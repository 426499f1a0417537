package megabyte.fvd.downloadmanager;

import java.util.List;

import megabyte.fvd.db.Database;
import megabyte.fvd.downloadmanager.model.DownloadItem;

/**
 * SKELETON
 */
public final class DownloadManager {
    public final long download(String url) { return 0; }
    public final long download(String name, String url) { return 0; }
    public final void pause(DownloadItem item) { }
    public final void resume(DownloadItem item) { }
    public final void restart(DownloadItem item) { }
    public final void cancel(DownloadItem item) { }
    public final List<DownloadItem> getDownloads() { return Database.getDownloadDao().loadAll(); }
}
