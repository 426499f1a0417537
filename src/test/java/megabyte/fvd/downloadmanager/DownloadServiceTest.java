/*
 * Runs the real download service against a local HTTP server that serves a fixed random body, with
 * optional Range support and a per-chunk delay, and checks the stored rows, the saved file, the
 * notifications and the result broadcasts. Requests the app starts are only recorded by
 * Robolectric, so deliver feeds them to the service by hand, and await polls the database until
 * the last row reaches a status. Tests change data, ranges and delay while server threads read
 * them, which is why those fields are volatile. Setup must run in order: server, download
 * directory, storage stats, then the service.
 */
package megabyte.fvd.downloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.text.format.Formatter;

import com.freeappdownload.managersmart.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Executors;

import megabyte.fvd.db.Database;
import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.files.FileSystemUtils;
import megabyte.fvd.util.DownloadInfoFormatter;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(app.getFilesDir(), "dl");
    /**
     * 5 << 19 is 2,621,440 bytes, sent in chunks of 16384 bytes, which makes 160 writes for the
     * full body.
     */
    private volatile byte[] data = new byte[5 << 19];
    private volatile boolean ranges = true;
    /**
     * Milliseconds slept after each chunk; at 40 the full body takes at least 6.4 seconds, which
     * leaves time to pause or cut the connection mid-download.
     */
    private volatile int delay = 0;
    private HttpServer server;
    private DownloadService service;

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same bytes on every run.
        new Random(1).nextBytes(data);
        // Port 0 lets the system pick a free port, which url reads back from the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String range = ex.getRequestHeaders().getFirst("Range");
            byte[] body = data;
            int from = 0;
            int to = body.length - 1;
            if (path.equals("/missing") || path.equals("/broken")) {
                ex.sendResponseHeaders(path.equals("/missing") ? 404 : 500, -1);
            } else if (ranges && range != null) {
                // Drops the leading "bytes=" of the header; for "bytes=100-9999999" the end is
                // clamped to 2,621,439, so 2,621,340 bytes are sent with status 206.
                String[] r = range.substring(6).split("-");
                from = Integer.parseInt(r[0]);
                to = Math.min(Integer.parseInt(r[1]), to);
                ex.sendResponseHeaders(206, to - from + 1);
            } else {
                // With HttpServer a length of 0 means a chunked reply, so the nolength path sends
                // the body with no Content-Length.
                ex.sendResponseHeaders(200, path.equals("/nolength") ? 0 : body.length);
            }
            try (OutputStream out = ex.getResponseBody()) {
                // The missing and broken paths answered with length -1 and send no body, so the
                // loop skips them.
                for (int i = from; i <= to && !path.equals("/missing") && !path.equals("/broken"); i += 16384) {
                    out.write(body, i, Math.min(16384, to + 1 - i));
                    out.flush();
                    Thread.sleep(delay);
                }
            } catch (Exception e) {
                // the client went away
            }
        });
        server.start();
        FileSystemUtils.setDownloadDirectory(dir.getPath());
        // Reports 100000 blocks total, free and available for the files directory, so the space
        // check passes until a test shrinks it.
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        service = Robolectric.buildService(DownloadService.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void deliver() {
        Intent intent;
        // Loops until no recorded request remains, because handling one request can start others.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 0);
        }
    }

    private void send(String type, DownloadItem item) {
        // Sends a request for one download straight to the service, by its row id, without going
        // through the recorded queue.
        service.onStartCommand(new Intent(type).putExtra(DownloadService.EXTRA_ID, item.getId()), 0, 0);
    }

    private DownloadItem download(String path) {
        new DownloadManager().download(url(path));
        deliver();
        return last();
    }

    private DownloadItem last() {
        java.util.List<DownloadItem> all = Database.getDownloadDao().loadAll();
        return all.get(all.size() - 1);
    }

    private DownloadItem await(int status) throws InterruptedException {
        // Waits up to 400 × 50 ms, 20 seconds, until the last row has the status and the service
        // shows no active notification; the assertion after it fails the test on time-out.
        for (int i = 0; i < 400 && (last().getStatus() != status || service.notificationHelper.getActiveNotifications().length > 0); i++) {
            Thread.sleep(50);
        }
        assertEquals(status, last().getStatus());
        return last();
    }

    private DownloadItem slowDownload(String path) throws InterruptedException {
        delay = 40;
        download(path);
        return awaitProgress();
    }

    private DownloadItem awaitProgress() throws InterruptedException {
        // Polls until some bytes are stored and moves the simulated clock 100 ms on each pass, up
        // to 400 passes.
        for (int i = 0; i < 400 && last().getDownloadedSize() == 0; i++) {
            Thread.sleep(50);
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
        return last();
    }

    private void assertFileMatches(DownloadItem item) throws Exception {
        assertArrayEquals(data, Files.readAllBytes(new File(item.getPath()).toPath()));
    }

    private String lastResult() {
        // Reads the result extra of the most recent broadcast the app sent, which is the service's
        // reply to the request just sent.
        return shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getStringExtra(DownloadService.EXTRA_RESULT);
    }

    @Test
    public void rangedDownloadFinishesAndIsAnnounced() throws Exception {
        DownloadItem item = download("/video.bin");
        assertEquals(new File(dir, "video.bin").getPath(), item.getPath());
        // One notification is up right after the start request, before any byte has arrived.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        item = await(8);
        assertEquals(data.length, item.getDownloadedSize());
        // A ranged download of this size is expected to leave three thread rows for the item.
        assertEquals(3, Database.getThreadDao().loadAll(item.getId()).size());
        assertFileMatches(item);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> DownloadMessages.downloadFinishedInd.equals(i.getAction())));
    }

    @Test
    public void appStartRestartsDownloadsThatWereRunningOrWaiting() throws Exception {
        long id = Database.getDownloadDao().insert("r.bin", url("/r.bin"), new File(dir, "r.bin").getPath());
        // Stored with status 2, as a running download would be, so that the app-start request
        // picks it up.
        Database.getDownloadDao().updateStatus(id, 2, 1000);
        dir.mkdirs();
        service.onStartCommand(new Intent(DownloadMessages.onApplicationStart), 0, 0);
        assertFileMatches(await(8));
    }

    @Test
    public void singleConnectionFinishesButCannotPause() throws Exception {
        // With ranges off the server ignores Range and always replies 200 with the whole body.
        ranges = false;
        download("/plain.bin");
        assertFileMatches(await(8));
        download("/nolength");
        DownloadItem item = await(8);
        assertFileMatches(item);
        // The completed status shows the full size even though the nolength reply gave no length.
        assertEquals(app.getString(R.string.downloadStatusCompleted, Formatter.formatFileSize(app, data.length)), DownloadInfoFormatter.getStatusText(item));
        item = slowDownload("/plain.bin");
        send(DownloadMessages.pauseDownloadReq, item);
        assertEquals(DownloadResult.PAUSE_NOT_SUPPORTED.name(), lastResult());
    }

    @Test
    public void pausedDownloadResumesFromItsChunks() throws Exception {
        DownloadItem item = slowDownload("/a.bin");
        send(DownloadMessages.pauseDownloadReq, item);
        assertEquals(DownloadResult.OK.name(), lastResult());
        // The bytes saved at pause must lie strictly between zero and the full size, so resuming
        // has to continue from the saved chunks.
        long saved = await(4).getDownloadedSize();
        assertTrue(saved > 0 && saved < data.length);
        delay = 0;
        send(DownloadMessages.resumeDownloadReq, item);
        assertFileMatches(await(8));
    }

    @Test
    public void resumeChecksTheLocalAndRemoteFile() throws Exception {
        DownloadItem item = slowDownload("/a.bin");
        send(DownloadMessages.pauseDownloadReq, item);
        await(4);
        // Deleting the partial file before resuming must fail the row with 2001; a restart then
        // downloads the whole file again.
        new File(item.getPath()).delete();
        send(DownloadMessages.resumeDownloadReq, item);
        assertEquals(2001, await(16).getErrorCode());
        delay = 0;
        send(DownloadMessages.restartDownloadReq, item);
        assertFileMatches(await(8));

        delay = 40;
        send(DownloadMessages.restartDownloadReq, item);
        awaitProgress();
        send(DownloadMessages.pauseDownloadReq, item);
        await(4);
        // Halving the served body makes the remote file differ from the one being resumed, which
        // must fail the row with 2003.
        data = new byte[data.length / 2];
        send(DownloadMessages.resumeDownloadReq, item);
        assertEquals(2003, await(16).getErrorCode());
        send(DownloadMessages.removeDownloadReq, item);
        assertTrue(Database.getDownloadDao().loadAll().isEmpty());
    }

    @Test
    public void failuresKeepTheirErrorCodes() throws Exception {
        download("/missing");
        assertEquals(2002, await(16).getErrorCode());
        download("/broken");
        assertEquals(1002, await(16).getErrorCode());
        // Leaves one free block, so the next download must fail with 1006.
        ShadowStatFs.registerStats(app.getFilesDir(), 100, 1, 1);
        download("/big.bin");
        assertEquals(1006, await(16).getErrorCode());
        // A plain file named "file" blocks creating directories under it, so the directory
        // file/sub cannot be made and the download fails with 1007.
        new File(dir, "file").createNewFile();
        FileSystemUtils.setDownloadDirectory(new File(dir, "file/sub").getPath());
        download("/video.bin");
        assertEquals(1007, await(16).getErrorCode());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        download("/offline.bin");
        assertEquals(2004, await(16).getErrorCode());
    }

    @Test
    public void lostConnectionStopsDownloadsUntilItIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored after the outage.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        slowDownload("/a.bin");
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the main looper lets the registered receiver handle the connectivity broadcast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(await(16).isConnectionLost());
        delay = 0;
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFileMatches(await(8));
    }

    @Test
    public void unpluggedChargerStopsDownloadsWhenThePreferenceSaysSo() throws Exception {
        // The sticky battery broadcast with EXTRA_PLUGGED 0 reports no charger; the settings
        // request then makes the service check the state again and pause the download.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(DownloadService.PREF_CHARGING_ONLY, true).commit();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        slowDownload("/a.bin");
        service.onStartCommand(new Intent(DownloadMessages.batteryNewSettingsInd), 0, 0);
        assertTrue(await(4).isPausedForBattery());
        delay = 0;
        // The sticky state is updated before the power-connected broadcast so a fresh read of the
        // battery state sees a charger.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFileMatches(await(8));
    }
}
