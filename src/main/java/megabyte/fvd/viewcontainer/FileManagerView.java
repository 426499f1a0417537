/*
 * File browser screen that keeps a stack of ListViews, one per directory opened by tapping, and
 * shows the top one in a single frame. Tapping a directory reaches pushListView through
 * PathSelectionAdapter. Up pops the stack or, at the last list, asks that list's adapter to go up
 * itself. Home or a toolbar path change calls openRootDirectory, which drops the stack and starts
 * over. The action bar display options are saved on resume and restored on pause.
 */
package megabyte.fvd.viewcontainer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.freeappdownload.managersmart.R;

import java.util.ArrayList;
import java.util.List;

import megabyte.fvd.data.source.DataSource;
import megabyte.fvd.data.source.LocalDataSource;
import megabyte.fvd.downloadlist.FileListAdapter;
import megabyte.fvd.env.Environment;
import megabyte.fvd.files.FileEntryType;
import megabyte.fvd.files.FileLoadCallback;
import megabyte.fvd.files.FileSystemUtils;
import megabyte.fvd.util.Analytics;
import megabyte.fvd.util.FeatureFlags;
import megabyte.fvd.viewcontainer.filemanager.back.PendingActionHandler;
import megabyte.fvd.viewcontainer.filemanager.toolbar.ActionBarToolbarController;
import megabyte.fvd.viewcontainer.filemanager.toolbar.SimpleToolbarController;
import megabyte.fvd.viewcontainer.filemanager.toolbar.ToolbarController;

public class FileManagerView extends BaseViewContainer {
	
	public static final String TAG = FileManagerView.class.getSimpleName();
	
	private SherlockFragmentActivity activity;
	
	/**
	 * These helpers are created before the constructor body runs, each holding this, and are
	 * shared by every list pushed later.
	 */
	private PathSelectionAdapter pathSelectionListener = new PathSelectionAdapter(this, (byte) 0);
	
	private FileLoadCallback loadCallback = new FileLoadingListener(this, (byte) 0);
	
	private PendingActionHandler pendingActionHandler = new PendingActionHandler(new ResumedCheck(this, (byte) 0));
	
	ToolbarController toolbarController;
	
	/**
	 * The Home target; only the constructor and setCurrentPath change it, so a toolbar path change
	 * does not move Home.
	 */
	private String currentPath;
	
	private DataSource dataSource = new LocalDataSource(Environment.get());
	
	private PathChangeListener pathChangeListener = new PathChangeListener(this, (byte) 0);
	
	private View rootView;
	
	FrameLayout listContainer;
	
	private View emptyMessage;
	
	TextView emptyMsgHeader;
	
	/**
	 * ListViews from oldest to newest; the last entry is the one on screen. The constructor and
	 * openRootDirectory both push straight away, so the stack is left non-empty.
	 */
	private List listStack = new ArrayList();


	TextView processedFileText;
	
	View progressLayout;
	
	/**
	 * Captured in onResume2 and put back in onPause2, so display changes made while this screen is
	 * resumed are undone when it pauses.
	 */
	private int savedDisplayOptions;

	public FileManagerView(SherlockFragmentActivity activity, String path) {
		this.currentPath = path;
		this.activity = activity;
		rootView = activity.getLayoutInflater().inflate(R.layout.file_manager_file_list, null, false);
		if (FeatureFlags.isActionBarNavigationEnabled()) {
			toolbarController = new ActionBarToolbarController(this.activity.getSupportActionBar(), path, this.pathChangeListener);
		} else {
			toolbarController = new SimpleToolbarController();
		}
		listContainer = (FrameLayout)this.rootView.findViewById(R.id.fileManagerListContainer);
		this.emptyMessage = this.rootView.findViewById(R.id.fileManagerEmptyMsg);
		this.emptyMsgHeader = (TextView)this.rootView.findViewById(R.id.fileManagerEmptyMsgHeader);
		this.progressLayout = this.rootView.findViewById(R.id.fileManagerProgressLayout);
		this.processedFileText = (TextView)this.progressLayout.findViewById(R.id.progressProcessedFile);
		this.pushListView(path);
		this.attachTracker(this.rootView, this.getTitle());
	}

	@Override
	public final String getTitle() {
		return "FileManager";
	}

	@Override
	public final void onResume2() {
		super.onResume2();
		this.activity.setTitle(R.string.fileManagerTitle);
		// Saved before the toolbar controller resumes, so the values restored on pause are the
		// ones from before this screen.
		this.savedDisplayOptions = this.activity.getSupportActionBar().getDisplayOptions();
		this.toolbarController.onResume();
		this.updateEmptyState();
		// Runs a toolbar update queued by openRootDirectory, whose pending action handler is only
		// ready while resumed.
		this.pendingActionHandler.runPendingAction();
	}

	@Override
	public final void onPause2() {
		super.onPause2();
		this.activity.getSupportActionBar().setDisplayOptions(this.savedDisplayOptions);
		this.toolbarController.onPause();
	}

	@Override
	public final View getView() {
		return this.rootView;
	}

	@Override
	public final boolean onBackPressed2() {
		// A setting decides whether Back climbs a directory, which consumes the event, or falls
		// through to the activity.
		if (FileSystemUtils.getBackButtonAction() == FileEntryType.UP_DIRECTORY) {
			Analytics.trackEvent("fm_updir_back_button");
			this.navigateUp();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean onCreateOptionsMenu2(Menu menu) {
		// Up is added in code and always shown as an action; the remaining items come from the
		// menu resource.
		menu.add(0, R.id.fileManagerUp, 0, R.string.fileManagerUpTxt).setIcon(R.drawable.ic_menu_updir).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		this.activity.getSupportMenuInflater().inflate(R.menu.file_manager_actions, menu);
		return true;
	}
	
	@Override
	public final boolean onOptionsItemSelected2(MenuItem item) {
		boolean handled = true;
		switch(item.getItemId()) {
		case R.id.fileManagerUp:
			this.navigateUp();
			Analytics.trackEvent("fm_updir_button");
			break;
		case R.id.fileManagerHome:
			this.openRootDirectory(this.currentPath);
			Analytics.trackEvent("fm_home_button");
			break;
		default:
			// Other items go to the current list's adapter first, then to the base class, which
			// returns false.
			if (!this.currentAdapter().onOptionsItemSelected(item)) {
				handled = super.onOptionsItemSelected2(item);
			}
		}

		return handled;
	}

	public final void setCurrentPath(String path) {
		this.currentPath = path;
		this.openRootDirectory(path);
	}

	public final List getFiles() {
		return this.currentAdapter().getFiles();
	}

	private void navigateUp() {
		// With more than one list the newest is dropped and the previous ListView object is shown
		// again; e.g. a stack of 3 becomes 2.
		if (this.listStack.size() > 1) {
			if (this.listStack.size() > 0) {
				this.listStack.remove(this.listStack.size() - 1);
				this.listContainer.removeAllViews();
			}

			if (this.listStack.size() > 0) {
				ListView view = this.currentListView();
				this.listContainer.addView(view);
				this.updateEmptyState();
			}

		} else {
			// At the last list the adapter moves to the parent itself, and when the path header is
			// on, its observer updates the shown path.
			this.currentAdapter().navigateUp();
		}
	}

	/**
	 * Discards every stacked list and starts over at path. The toolbar update goes through the
	 * pending action handler, and onResume2 runs it again.
	 */
	final void openRootDirectory(String path) {
		this.listStack.clear();
		this.listContainer.removeAllViews();
		this.pendingActionHandler.setPendingAction(new ToolbarPathCallback(this, path));
		this.pendingActionHandler.runPendingAction();
		this.pushListView(path);
	}

	private ListView currentListView() {
		return (ListView)this.listStack.get(this.listStack.size() - 1);
	}

	private FileListAdapter currentAdapter() {
		ListAdapter adapter = this.currentListView().getAdapter();
		// addHeaderView makes the ListView wrap its adapter in a HeaderViewListAdapter, so the
		// FileListAdapter is unwrapped before the cast.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
		}

		return (FileListAdapter)adapter;
	}

	final void pushListView(String path) {
		// Each list gets its own adapter but shares the data source and the selection and loading
		// listeners.
		FileListAdapter adapter = new FileListAdapter(this.activity, path, this.dataSource, this.pathSelectionListener, this.loadCallback);
		ListView view = (ListView)this.activity.getLayoutInflater().inflate(R.layout.file_manager_file_list_view, null, false);
		if (FileSystemUtils.isPathHeaderEnabled()) {
			this.emptyMsgHeader.setVisibility(View.VISIBLE);
			this.emptyMsgHeader.setText(path);
			TextView tv = (TextView)this.activity.getLayoutInflater().inflate(R.layout.file_manager_file_list_header, null);
			tv.setText(path);
			adapter.registerDataSetObserver(new AdapterHeaderObserver(this, adapter, tv));
			view.addHeaderView(tv);
		} else {
			this.emptyMsgHeader.setVisibility(View.GONE);
		}
		view.setEmptyView(this.emptyMessage);
		view.setAdapter(adapter);
		this.listStack.add(view);
		// Only the newest list stays in the frame; older ones remain in the stack for Up.
		this.listContainer.removeAllViews();
		this.listContainer.addView(view);
	}

	private void updateEmptyState() {
		// Reloads the current adapter, then shows either the list or the empty message, never
		// both.
		this.currentAdapter().refresh();
		ListView view = this.currentListView();
		if (!view.getAdapter().isEmpty()) {
			this.emptyMessage.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
		} else {
			this.emptyMessage.setVisibility(View.VISIBLE);
			view.setVisibility(View.GONE);
		}
	}
}
