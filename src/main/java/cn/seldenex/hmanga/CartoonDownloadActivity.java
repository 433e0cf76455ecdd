/*
 * Shows a list filled by UnreadCountAdapter and uses each row's id as the id in the feed downloads
 * URI. Tapping a row opens that URI. The context menu marks one row's downloads read or unread,
 * and the options menu marks every download read. Each change runs on a new thread, sets or clears
 * "readdate", then notifies FEEDS_URI so that observers of the feeds reload.
 */
package cn.seldenex.hmanga;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.provider.FeedColumns;

public class CartoonDownloadActivity extends ListActivity {
	/**
	 * One id set covers both the options menu and the context menu, since onMenuItemSelected
	 * handles both.
	 */
	private static final int	MENU_MARK_ALL_READ			= Menu.FIRST;
	private static final int	MENU_MARK_READ				= Menu.FIRST + 1;
	private static final int	MENU_MARK_UNREAD			= Menu.FIRST + 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list);

		// init
		setListAdapter(new UnreadCountAdapter(this));

		getListView().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// The row's drawer_item_line becomes the menu title. Rows without it get no context menu.
				TextView tv = (TextView) ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView.findViewById(R.id.drawer_item_line);
				
				if (tv != null) {
					menu.setHeaderTitle(tv.getText());
					menu.add(Menu.NONE, MENU_MARK_READ, Menu.NONE, R.string.contextmenu_markasread);
					menu.add(Menu.NONE, MENU_MARK_UNREAD, Menu.NONE, R.string.contextmenu_markasunread);
				}
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_MARK_ALL_READ, Menu.NONE, R.string.menu_markallasread).setIcon(
				R.drawable.ic_menu_mark_read);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		// The row id goes both into the URI path and into the "_id" extra.
		Intent intent = new Intent(Intent.ACTION_VIEW, EntryColumns.getFeedDownloadsUri(Long.toString(id)));
		intent.putExtra("_id", id);
		startActivity(intent);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returns true for every item, including ids it does not handle.
		switch (item.getItemId()) {
		case MENU_MARK_ALL_READ: {
			// The provider update runs off the UI thread, and nothing reports back when it ends.
			new Thread() {
				@Override
				public void run() {
					ContentValues values = new ContentValues();
					values.put("readdate", System.currentTimeMillis());
					// With no selection, the update sets readdate on every row under DOWNLOADS_URI
					// to the current time.
					getContentResolver().update(EntryColumns.DOWNLOADS_URI, values, null, null);
					getContentResolver().notifyChange(FeedColumns.FEEDS_URI, null);
				}
			}.start();
			break;
		}
		case MENU_MARK_READ: {
			// The row id is read on the UI thread and captured as final for the worker thread.
			final long id = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
			new Thread() {
				@Override
				public void run() {
					ContentValues values = new ContentValues();
					values.put("readdate", System.currentTimeMillis());
					getContentResolver().update(EntryColumns.getFeedDownloadsUri(Long.toString(id)), values, null, null);
					getContentResolver().notifyChange(FeedColumns.FEEDS_URI, null);
				}
			}.start();
			break;
		}
		case MENU_MARK_UNREAD: {
			final long id = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
			new Thread() {
				@Override
				public void run() {
					ContentValues values = new ContentValues();
					// Clearing readdate to null is what marks the downloads unread again.
					values.putNull("readdate");
					getContentResolver().update(EntryColumns.getFeedDownloadsUri(Long.toString(id)), values, null, null);
					getContentResolver().notifyChange(FeedColumns.FEEDS_URI, null);
				}
			}.start();
			break;
		}
		default:break;
		}
		return true;
	}
}
