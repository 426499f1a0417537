/*
 * Backs the download list: each row shows a DownloadItem's state color, name, status or progress
 * text, speed, a progress bar, and the action buttons that fit its state. Rows are recycled
 * through a ViewHolder kept in the view's tag. The four click listeners are single shared
 * instances that find their item through the clicked button's tag, and they act through this
 * adapter's DownloadManager.
 */
package megabyte.fvd.downloadlist;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.freeappdownload.managersmart.R;

import java.util.ArrayList;
import java.util.List;

import megabyte.fvd.downloadmanager.DownloadManager;
import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.util.DownloadInfoFormatter;

public final class DownloadListAdapter extends BaseAdapter {
	private List items = new ArrayList();
	private Context context;
	DownloadManager downloadManager = new DownloadManager();
	private View.OnClickListener pauseListener = new PauseClickListener(this, (byte) 0);
	private View.OnClickListener resumeListener = new ResumeClickListener(this, (byte) 0);
	private View.OnClickListener restartListener = new RestartClickListener(this, (byte) 0);
	private View.OnClickListener cancelListener = new CancelClickListener(this, (byte) 0);
	
	public DownloadListAdapter(Context context, List items) {
		this.context = context;
		setItems(items);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflation, view lookup and listener wiring happen only for a new row; recycled rows
		// reuse the holder they already carry.
		if (convertView == null) {
			LayoutInflater viewInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = viewInflater.inflate(R.layout.download_list_row, null);

			ViewHolder holder = new ViewHolder(this, (byte) 0);
			holder.stateIndicator = (ImageView) convertView.findViewById(R.id.downloadStateIndicator);
			holder.nameView = (TextView) convertView.findViewById(R.id.downloadName);
			holder.statusView = (TextView) convertView.findViewById(R.id.downloadStatus);
			holder.speedView = (TextView) convertView.findViewById(R.id.downloadSpeed);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.downloadProgressBar);
			holder.pauseButton = (ImageButton) convertView.findViewById(R.id.downloadPauseButton);
			holder.resumeButton = (ImageButton) convertView.findViewById(R.id.downloadResumeButton);
			holder.restartButton = (ImageButton) convertView.findViewById(R.id.downloadRestartButton);
			holder.cancelButton = (ImageButton) convertView.findViewById(R.id.downloadCancelButton);
			holder.pauseButton.setOnClickListener(pauseListener);
			holder.resumeButton.setOnClickListener(resumeListener);
			holder.restartButton.setOnClickListener(restartListener);
			holder.cancelButton.setOnClickListener(cancelListener);

			convertView.setTag(holder);
		}

		DownloadItem download = getDownload(position);

		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		int downloadStateColor = DownloadInfoFormatter.getStateColor(download);

		holder.stateIndicator.setBackgroundResource(downloadStateColor);
		holder.nameView.setText(download.getName());

        String downloadStatusText;
        // Progress text is shown only while downloading with a nonzero downloaded size; otherwise,
        // including a download with nothing received yet, the general status text is used.
        if (download.isDownloading() && download.getDownloadedSize() != 0)
			downloadStatusText = DownloadInfoFormatter.getProgressText(download);
        else
			downloadStatusText = DownloadInfoFormatter.getStatusText(download);
		
        holder.statusView.setText(downloadStatusText);
		holder.speedView.setText(DownloadInfoFormatter.getSpeedText(download));
		if ((download.isDownloading()) && (download.isSizeUnknown())) {
			holder.progressBar.setIndeterminate(true);
		} else {
			// This is the fraction received, for example 250 of 1000 bytes gives 0.25. When the
			// size is unknown it is 0.0/0, which is NaN, and the int cast below turns NaN into 0.
			double downloadProgress = (double) (download.isSizeUnknown() ? 0L : download.getDownloadedSize()) / (!download.isSizeUnknown() ? download.getTotalSize() : 0L);
			holder.progressBar.setIndeterminate(false);
            
            // progress is shown in millionths of the total size
            holder.progressBar.setMax(1000000);
            // With a max of 1000000, a fraction of 0.25 becomes progress 250000.
            holder.progressBar.setProgress((int)(downloadProgress*1e6));
		}
		
        // The same state color resource serves as the indicator background and, from Honeycomb on,
        // as an SRC_IN tint on the progress drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int progressBarColor = this.context.getResources().getColor(downloadStateColor);
            holder.progressBar.getProgressDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);
        }
		
		// Tags are reset on every bind so a recycled row's buttons act on the item now shown, not
		// the one it showed before.
		holder.pauseButton.setTag(download);
		holder.resumeButton.setTag(download);
		holder.restartButton.setTag(download);
		holder.cancelButton.setTag(download);

		// Restart shows for failed, pause for downloading or waiting, and resume for paused or
		// failed, so a failed row offers both resume and restart; cancel keeps its layout
		// visibility.
		holder.restartButton.setVisibility(download.isFailed() ? View.VISIBLE : View.GONE);
		holder.pauseButton.setVisibility((download.isDownloading()) || (download.isWaiting()) ? View.VISIBLE : View.GONE);
		holder.resumeButton.setVisibility((download.isPaused()) || (download.isFailed()) ? View.VISIBLE : View.GONE);

		return convertView;
	}

	public final long getItemId(int position) {
		return position;
	}

	private DownloadItem getDownload(int position) {
		return (DownloadItem) this.items.get(position);
	}

	public final Object getItem(int position) {
		return getDownload(position);
	}

	public final int getCount() {
		return this.items.size();
	}

	/**
	 * The list is stored by reference, and notifyDataSetChanged makes the list view rebind its
	 * rows.
	 */
	public final void setItems(List items) {
		this.items = items;

		notifyDataSetChanged();
	}
}
