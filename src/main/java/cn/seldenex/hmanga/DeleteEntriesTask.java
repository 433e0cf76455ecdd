/*
 * Resets one chapter's download state and removes its files off the UI thread. The background step
 * sets download and rate to 0 on row activity.selectedItemId under activity.feedUri and notifies
 * observers of feedUri. It then calls SiteManager.moveToCache with the feed name from params[0]
 * and the chapter title from params[1], and deletes the tree at SiteManager.getTrashPath for the
 * same names. onPostExecute receives RESULT_SUCCESS and takes no action for it.
 */
package cn.seldenex.hmanga;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.AsyncTask;

import java.io.File;

import cn.seldenex.hmanga.channel.SiteManager;

class DeleteEntriesTask extends AsyncTask<Object, Void, Integer> {

    private static final int RESULT_SUCCESS = 0;
    final EntriesListActivity activity;

    DeleteEntriesTask(EntriesListActivity act) {
        activity = act;
    }

    /**
     * Deletes depth first, emptying each directory before deleting it. listFiles gives null on an
     * I/O error, and then only dir itself is tried. Returns RESULT_SUCCESS whatever the delete
     * calls report.
     */
    private int deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        child.delete();
                    }
                }
            }
        }
        dir.delete();

        return RESULT_SUCCESS;
    }

    private Integer deleteInBackground(Object... params) {

        ContentValues values = new ContentValues();

        // 0 is the download code that ChapterListAdapter shows with its idle icon.
        values.put("download", "0");
        values.put("rate", 0);
        activity.getContentResolver().update(
                ContentUris.withAppendedId(activity.feedUri,
                        activity.selectedItemId), values, null,
                null);

        values.clear();

        activity.getContentResolver().notifyChange(activity.feedUri, null);

        String feedName = (String) params[0];
        String chapterTitle = (String) params[1];

        SiteManager.moveToCache(feedName, chapterTitle);

        String filePath = SiteManager.getTrashPath(feedName, chapterTitle);
        File file = new File(filePath);

        return deleteRecursively(file);
    }

    private void handleResult(Integer result) {
        switch (result.intValue()) {
            case RESULT_SUCCESS:
                break;
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return deleteInBackground(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

}
