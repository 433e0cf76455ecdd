/*
 * Runs a keyword search off the UI thread and then shows the results. The background step takes
 * the keyword from params[0], acquires the activity's locks and searches MangaAnimeaSite. It then
 * posts progress, marks the search done, notifies SEARCH_URI observers, posts SearchDoneRunnable
 * and releases the locks. onPostExecute installs a new SearchResultAdapter, while onCancelled
 * repeats the mark, notify and release steps and posts SearchCancelledRunnable instead.
 */
package cn.seldenex.hmanga;

import android.os.AsyncTask;

import cn.seldenex.hmanga.channel.MangaAnimeaSite;
import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.provider.SearchColumns;

class SearchTask extends AsyncTask<Object, Integer, Integer> {
    private static final int RESULT_SUCCESS = 0;
    final CartoonSearchActivity activity;

    SearchTask(CartoonSearchActivity act) {
        activity = act;
    }

    private Integer searchInBackground(Object... params) {
        String keyword = (String) params[0];

        CartoonSearchActivity.acquireLocks(activity.getBaseContext());

        SiteManager siteManager = new SiteManager(activity.getBaseContext());

        new MangaAnimeaSite(activity.getBaseContext()).search(keyword);

        // Progress is posted only after the search call returns, so the bar jumps straight to 100.
        activity.handler.post(new SearchProgressRunnable(this));

        siteManager.markDone();

        activity.getContentResolver().notifyChange(
                SearchColumns.SEARCH_URI, null);

        activity.handler.post(new SearchDoneRunnable(this));

        CartoonSearchActivity.releaseLocks(activity.getBaseContext());

        return Integer.valueOf(RESULT_SUCCESS);
    }

    private void showResults(Integer result) {
        switch (result.intValue()) {
            case RESULT_SUCCESS:
                // Runs on the UI thread, so the list adapter is replaced there, and the new
                // adapter queries SEARCH_URI afresh.
                activity.setListAdapter(new SearchResultAdapter(activity));
                break;
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return searchInBackground(params);
    }

    @Override
    protected void onCancelled() {
        SiteManager siteManager = new SiteManager(activity.getBaseContext());

        siteManager.markDone();

        activity.getContentResolver().notifyChange(SearchColumns.SEARCH_URI, null);

        activity.handler.post(new SearchCancelledRunnable(this));

        CartoonSearchActivity.releaseLocks(activity.getBaseContext());
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResults(result);
    }

}
