/*
 * Turns user actions on downloads into intents for DownloadService. A new download is inserted as
 * a database row first, so the service gets only its id and reads the rest from that row. Pause,
 * resume, restart and cancel each send the item's id under a different action, and the service
 * answers by broadcast, not by return value. getDownloads reads the rows directly and does not go
 * through the service.
 */
package megabyte.fvd.downloadmanager;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;

import megabyte.fvd.db.Database;
import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.env.Environment;
import megabyte.fvd.files.FileSystemUtils;
import megabyte.fvd.util.UrlUtils;

/**
 * The app's way to its downloads: new ones are stored and handed to DownloadService, and each
 * action on one is a request to the service.
 */
public final class DownloadManager {

    /**
     * Names the file after the URL.
     */
    public final void download(String url) {
        download(UrlUtils.getFileNameFromUrl(url), url);
    }

    /**
     * Stores a waiting download into the download directory, which is made if missing.
     */
    public final void download(String name, String url) {
        File directory = new File(FileSystemUtils.getDownloadDirectory());
        // The result of mkdirs is ignored, so a directory that already exists and one that cannot
        // be made both go on to the insert.
        directory.mkdirs();
        // The row is inserted before the start request because the service loads the download by
        // id. The stored path is the directory joined with the name: name a.mp4 in
        // /sdcard/Download gives /sdcard/Download/a.mp4.
        send(DownloadMessages.startDownloadReq, Database.getDownloadDao().insert(name, url, new File(directory, name).getPath()));
    }

    public final void pause(DownloadItem item) {
        send(DownloadMessages.pauseDownloadReq, item.getId());
    }

    public final void resume(DownloadItem item) {
        send(DownloadMessages.resumeDownloadReq, item.getId());
    }

    public final void restart(DownloadItem item) {
        send(DownloadMessages.restartDownloadReq, item.getId());
    }

    public final void cancel(DownloadItem item) {
        send(DownloadMessages.removeDownloadReq, item.getId());
    }

    public final List<DownloadItem> getDownloads() {
        return Database.getDownloadDao().loadAll();
    }

    private static void send(String type, long id) {
        Context context = Environment.get().getContext();
        // The action carries the message type and the extra carries the id. startService creates
        // the service if it is not running and delivers the intent to onStartCommand.
        context.startService(new Intent(type, null, context, DownloadService.class).putExtra(DownloadService.EXTRA_ID, id));
    }
}
