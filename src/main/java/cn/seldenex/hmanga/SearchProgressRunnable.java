/*
 * Posted by SearchTask once the site search returns; holding searchLock, it fills
 * searchProgressBar to 100.
 */
package cn.seldenex.hmanga;

import android.widget.ProgressBar;

class SearchProgressRunnable implements Runnable {

    final SearchTask task;

    SearchProgressRunnable(SearchTask t) {
        task = t;
    }

    public void run() {
        synchronized (CartoonSearchActivity.searchLock) {
            ((ProgressBar) task.activity.findViewById(R.id.searchProgressBar)).setProgress(100);
        }
    }
}
