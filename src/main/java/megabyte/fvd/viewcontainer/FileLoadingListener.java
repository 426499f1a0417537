/*
 * Swaps the file manager between its list and a progress panel while a directory loads: onStart
 * shows progress, onProgress shows each processed file's name, and onFinish clears the text and
 * restores the list.
 */
package megabyte.fvd.viewcontainer;

import android.view.View;

import java.io.File;

import megabyte.fvd.files.FileLoadCallback;

final class FileLoadingListener implements FileLoadCallback {

	final FileManagerView owner;
	
	private FileLoadingListener(FileManagerView view) {
	    owner = view;
	}
	
	FileLoadingListener(FileManagerView view, byte unused) {
		this(view);
	}
	

	@Override
	public final void onStart() {
		owner.processedFileText.setText("");
		owner.listContainer.setVisibility(View.GONE);
		owner.progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onProgress(Object item) {
		// Each item is cast to File; any other type throws ClassCastException.
		File file = (File)item;
		owner.processedFileText.setText(file.getName());
	}

	@Override
	public final void onFinish() {
		owner.processedFileText.setText("");
		owner.progressLayout.setVisibility(View.GONE);
		owner.listContainer.setVisibility(View.VISIBLE);
	}

}
