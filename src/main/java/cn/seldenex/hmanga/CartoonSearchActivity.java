/*
 * Allows one search at a time across activity instances, because searchTask, the wake lock and the
 * lock guarding both are static. Pressing the button while searchTask is set only asks that task
 * to cancel; otherwise it empties the search table, shows the progress views and runs a new
 * SearchTask on the typed keyword. acquireLocks and releaseLocks take the same monitor, so the
 * wake lock is built once and shared by every caller.
 */
package cn.seldenex.hmanga;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.provider.SearchColumns;

/**
 * Searches the manga site for a keyword and lists what it finds. A click on a result keeps it as
 * a favourite. The search button starts a search, or cancels the one that runs.
 */
public class CartoonSearchActivity extends ListActivity {
	static final Object searchLock = new Object();
	/**
	 * Read as a running search whenever non-null; nothing in this class sets it back to null, so a
	 * new search can start only once it is cleared elsewhere.
	 */
	static SearchTask searchTask = null;
	private static PowerManager.WakeLock wakeLock = null;

	final Handler handler = new Handler();

	static void acquireLocks(Context context) {
		synchronized (searchLock) {
			if (wakeLock == null) {
				wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
						.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hmanga:search");
			}
			// Wake locks count acquisitions by default, so each call here needs its own release
			// before the CPU may sleep.
			wakeLock.acquire();
		}
	}

	static void releaseLocks(Context context) {
		synchronized (searchLock) {
			// Releasing a lock that is not held throws, so the isHeld check makes an extra release
			// harmless.
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.search);

		setListAdapter(new SearchResultAdapter(this));

		findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				synchronized (searchLock) {
					if (searchTask != null) {
						searchTask.cancel(true);
						return;
					}
					getContentResolver().delete(SearchColumns.SEARCH_URI, null, null);
					getContentResolver().notifyChange(SearchColumns.SEARCH_URI, null);
					((ImageButton) v).setSelected(true);
					findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
					findViewById(R.id.searchStatusText).setVisibility(View.VISIBLE);
					((ProgressBar) findViewById(R.id.searchProgressBar)).setProgress(0);
					searchTask = new SearchTask(CartoonSearchActivity.this);
					searchTask.execute(((EditText) findViewById(R.id.keyword)).getText().toString());
				}
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row id is the search table's _id, which saveFavorite takes; the change notice lets
		// the list redraw that row.
		new SiteManager(this).saveFavorite(id);
		getContentResolver().notifyChange(SearchColumns.SEARCH_URI, null);
	}
}
