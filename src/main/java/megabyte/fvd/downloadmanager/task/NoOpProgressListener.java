/*
 * Progress listener that ignores every report; its byte and char constructors ignore their
 * arguments.
 */
package megabyte.fvd.downloadmanager.task;

class NoOpProgressListener implements ProgressListener {
    private NoOpProgressListener() {
    }

    NoOpProgressListener(byte b) {
        this();
    }

    NoOpProgressListener(char c) {
        this();
    }

    @Override
    public void onProgress(long threadId) {
    }
}
