/*
 * Every method locks the object, and the flag makes any disconnect after the first do nothing. So
 * more than one holder may call disconnect, and the connection is closed only once.
 */
package megabyte.fvd.downloadmanager.task;

import java.net.HttpURLConnection;

/**
 * A connection that several threads hold; the first disconnect closes it for all of them.
 */
final class SharedConnection {

    private final HttpURLConnection connection;

    private boolean connected = true;

    SharedConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    final synchronized HttpURLConnection getConnection() {
        return this.connection;
    }

    final synchronized boolean isConnected() {
        return this.connected;
    }

    final synchronized void disconnect() {
        if (this.connected) {
            this.connected = false;
            this.connection.disconnect();
        }
    }
}
