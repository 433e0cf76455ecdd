package cn.seldenex.hmanga;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;

import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.provider.FeedColumns;
import cn.seldenex.hmanga.provider.SearchColumns;
import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.service.ControllerService;
import cn.seldenex.hmanga.service.FetcherService;

class ClearCacheTask extends AsyncTask<Object, Object, Integer> {
	private static final int SUCCESS_CODE = 0;
	final CartoonListActivity activity;

	ClearCacheTask(CartoonListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Children go first because File.delete fails on a non-empty directory. Always returns
	 * SUCCESS_CODE, whatever the deletes did.
	 */
	private int deleteRecursively(File directory) {
		// listFiles returns null on an I/O error; then only the directory itself is attempted.
		if (directory.isDirectory() && directory.listFiles() != null) {
			for (File file : directory.listFiles()) {
				if (file.isDirectory()) {
					deleteRecursively(file);
				} else {
					file.delete();
				}
			}
		}
		directory.delete();
		return SUCCESS_CODE;
	}

	/**
	 * Removes the feed, then moves the given feed's files to the trash and deletes them, on a
	 * background thread.
	 */
	protected Integer clearCache(Object... feedNames) {
		new SiteManager(activity.getBaseContext()).removeFeed(activity.selectedId);
		// Observers of all three URIs are notified before any files are removed.
		activity.getContentResolver().notifyChange(SearchColumns.SEARCH_URI, null);
		activity.getContentResolver().notifyChange(FeedColumns.FEEDS_URI, null);
		activity.getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
		// feedNames[0] must be a String; other arguments are ignored.
		String feedName = (String) feedNames[0];
		SiteManager.moveToTrash(feedName);
		// The files are moved to trash first, then the trash root for the feed is deleted.
		File trash = new File(SiteManager.getTrashRoot(feedName));
		return deleteRecursively(trash);
	}

	/**
	 * Runs on the UI thread once the clear is done and starts the services again; the result is
	 * not used.
	 */
	protected void onClearFinished(Integer errorCode) {
		activity.startService(new Intent(activity.getBaseContext(), FetcherService.class));
		activity.startService(new Intent(activity.getBaseContext(), ControllerService.class));
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Integer doInBackground(Object... feedNames) {
		return clearCache(feedNames);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onClearFinished(result);
	}
}
