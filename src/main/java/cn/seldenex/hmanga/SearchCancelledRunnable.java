/*
 * Resets the search screen after SearchTask.onCancelled posts it to the activity's handler.
 * Holding CartoonSearchActivity.searchLock, it deselects the search button, hides the progress bar
 * and status text, and clears the shared searchTask reference. SearchDoneRunnable performs the
 * same steps after a finished search.
 */
package cn.seldenex.hmanga;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

class SearchCancelledRunnable implements Runnable {
    final SearchTask task;

    SearchCancelledRunnable(SearchTask t) {
        task = t;
    }

    public void run() {
        synchronized (CartoonSearchActivity.searchLock) {
            ImageButton button = (ImageButton) task.activity.findViewById(R.id.searchButton);
            if (button.isSelected()) {
                button.setSelected(false);
            }

            ((ProgressBar) task.activity.findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);

            ((TextView) task.activity.findViewById(R.id.searchStatusText)).setVisibility(View.INVISIBLE);

            CartoonSearchActivity.searchTask = null;
        }
    }
}
