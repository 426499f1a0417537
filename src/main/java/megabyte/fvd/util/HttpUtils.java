/*
 * Runs HTTP requests on a shared cached thread pool and returns a future. Each task opens the
 * connection, sets its timeouts, method, an optional Range header and an optional body, then
 * blocks until the response status arrives. awaitConnection turns the future back into the
 * connection and unwraps the task's failure, so callers see the original exception. The caller
 * receives the open connection along with its streams.
 */
package megabyte.fvd.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Opens HTTP requests off the caller's thread. A request's future holds the connection once its
 * response status has arrived.
 */
public final class HttpUtils {

    /**
     * Milliseconds: 15 seconds to connect, 30 seconds of silence allowed between reads.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    /**
     * Threads are created on demand and reused, so concurrent requests do not wait for one
     * another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpUtils() {
    }

    /**
     * Sends body when it is not empty.
     */
    public static Future<HttpURLConnection> requestAsync(URL url, String method, String body) {
        return request(url, method, body, null);
    }

    /**
     * Asks for bytes from to to, both included.
     */
    public static Future<HttpURLConnection> requestRangeAsync(URL url, long from, long to) {
        // Both ends are inclusive, as in HTTP ranges: from 0 to 99 asks for 100 bytes. The empty
        // body means no output stream is opened.
        return request(url, "GET", "", "bytes=" + from + "-" + to);
    }

    private static Future<HttpURLConnection> request(final URL url, final String method, final String body,
            final String range) {
        return EXECUTOR.submit(new Callable<HttpURLConnection>() {
            @Override
            public HttpURLConnection call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setRequestMethod(method);
                if (range != null) {
                    connection.setRequestProperty("Range", range);
                }
                // A body switches the connection to output mode, and it must be fully written
                // before the response code is read, because reading the code sends the request.
                if (body.length() > 0) {
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                // Blocks until the status line is in, so get() on the future returns only after
                // the server has answered; HttpURLConnection keeps the code, so callers can read
                // it again without waiting.
                connection.getResponseCode();
                return connection;
            }
        });
    }

    /**
     * Waits for the connection; the request's own failure is thrown as it was. An interrupt
     * cancels the request.
     */
    public static HttpURLConnection awaitConnection(Future future) throws Exception {
        try {
            return (HttpURLConnection) future.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // A cause that is not an Exception, such as an Error, stays wrapped in the
            // ExecutionException.
            throw cause instanceof Exception ? (Exception) cause : e;
        } catch (InterruptedException e) {
            // cancel(true) interrupts the pool thread if the task is still running; the interrupt
            // is then rethrown to the caller.
            future.cancel(true);
            throw e;
        }
    }
}
