/*
 * Background job that swaps the host's content view for a progress layout, makes sure the download
 * directory exists, and runs a subclass's doTask off the UI thread. Any Exception from those steps
 * is caught and returned as the task result instead of being thrown. onPostExecute shows that
 * exception's message in a short toast and then finishes the host whether or not an error
 * occurred.
 */
package megabyte.fvd.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.freeappdownload.managersmart.R;

import java.io.File;

import megabyte.fvd.files.FileSystemUtils;

abstract class SetupTask extends AsyncTask {

    final DownloadDirectoryController activity;
    private TextView processedFileView;

    public SetupTask(DownloadDirectoryController activity) {
        super();
        this.activity = activity;
        this.processedFileView = (TextView) activity.host.findViewById(R.id.progressProcessedFile);
    }

    @Override
    protected void onPreExecute() {
        activity.host.findViewById(R.id.contentView).setVisibility(View.GONE);
        activity.host.findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return runInBackground();
    }

    private Exception runInBackground() {
        Exception exception = null;

        try {
            // The result of mkdirs is ignored, so doTask runs even if the directory could not be
            // created.
            new File(FileSystemUtils.getDownloadDirectory()).mkdirs();

            doTask();
        } catch (Exception e) {
            exception = e;
        }

        return exception;
    }

    protected abstract void doTask();

    @Override
    protected void onProgressUpdate(Object... values) {
        // Only the first value is shown, as the name of the file being processed.
        File file = ((File[]) values)[0];

        processedFileView.setText(file.getName());
    }

    @Override
    protected void onPostExecute(Object exception) {
        if (exception != null) {
            String message = ((Exception) exception).getMessage();

            Toast.makeText(activity.host, message, Toast.LENGTH_SHORT).show();
        }

        activity.host.finish();
    }
}
