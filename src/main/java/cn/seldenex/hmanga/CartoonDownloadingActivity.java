/*
 * Shows the download list through DownloadListAdapter and lets the user pause, resume, cancel or
 * clear downloads. The options menu only broadcasts a pause flag on the cn.seldenex.hmanga.CONTROL
 * action. Context items and row clicks instead write the entry's "download" column as 0, 2 or 3.
 * Every such write runs on a new thread, then calls notifyChange on ENTRIES_URI and starts
 * DownloaderService. A row click first reads the current value on the UI thread to pick which
 * value to write.
 */
package cn.seldenex.hmanga;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.service.DownloaderService;

public class CartoonDownloadingActivity extends ListActivity {
	/**
	 * Options and context item ids come from one range because onMenuItemSelected below handles
	 * both menus in a single switch; a shared id would send a context pick down an options branch.
	 */
	private static final int MENU_PAUSE = Menu.FIRST;
	private static final int MENU_RESUME = Menu.FIRST + 1;

	private static final int CONTEXT_PAUSE = Menu.FIRST + 2;
	private static final int CONTEXT_RESUME = Menu.FIRST + 3;
	private static final int CONTEXT_CANCEL = Menu.FIRST + 4;
	private static final int CONTEXT_CLEAR_ALL = Menu.FIRST + 5;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.cartoon_list);

		setListAdapter(new DownloadListAdapter(this));

		getListView().setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
				// The header and items are added only when the pressed row holds a drawer_item_line
				// view; otherwise the context menu stays empty.
				TextView textView = (TextView) ((AdapterContextMenuInfo) menuInfo).targetView
						.findViewById(R.id.drawer_item_line);
				if (textView != null) {
					menu.setHeaderTitle(textView.getText());

					// Adding the items does nothing else; the actions run in onMenuItemSelected,
					// which takes the row id from the item's AdapterContextMenuInfo.
					menu.add(0, CONTEXT_PAUSE, 0, R.string.menu_pause);
					menu.add(0, CONTEXT_RESUME, 0, R.string.menu_resume);
					menu.add(0, CONTEXT_CANCEL, 0, R.string.menu_cancel);
					menu.add(0, CONTEXT_CLEAR_ALL, 0, R.string.menu_clear_all);

				}
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.NONE, MENU_PAUSE, Menu.NONE, R.string.menu_pause).setIcon(
				R.drawable.ic_menu_pause);
		menu.add(Menu.NONE, MENU_RESUME, Menu.NONE, R.string.menu_resume).setIcon(
				R.drawable.ic_menu_continue);
		return true;
	}

	// 菜单单击事件
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case MENU_PAUSE:
			// Pause does not write to the table: it broadcasts pause=1 and only notifies
			// ENTRIES_URI so that list observers query again.
			new Thread() {
				public void run() {
					sendBroadcast(new Intent("cn.seldenex.hmanga.CONTROL").putExtra("pause", "1"));

					getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
				};
			}.start();
			break;
		case MENU_RESUME:
			new Thread() {
				public void run() {
					// Resume starts DownloaderService before broadcasting pause=0, while the pause
					// branch starts no service.
					getBaseContext().startService(
							new Intent(getBaseContext(), DownloaderService.class));
					sendBroadcast(new Intent("cn.seldenex.hmanga.CONTROL").putExtra("pause", "0"));
					getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
				};
			}.start();
			break;
		// Clear-all ignores the pressed row and sets download to 0 on whatever rows the PAUSED_URI
		// update matches, with no selection of its own.
		case CONTEXT_CLEAR_ALL:
			new Thread() {
				public void run() {
					ContentValues values = new ContentValues();
					values.put("download", "0");
					getContentResolver().update(EntryColumns.PAUSED_URI, values, null, null);
					getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
					getBaseContext().startService(
							new Intent(getBaseContext(), DownloaderService.class));
				};
			}.start();
			break;
		case CONTEXT_CANCEL:
			// The row id is copied into a final local so the worker thread can read it, and it is
			// passed as a string argument; for example, id 42 gives the selection _ID=? with the
			// argument "42".
			final long id = ((AdapterContextMenuInfo) item.getMenuInfo()).id;
			new Thread() {
				public void run() {
					ContentValues values = new ContentValues();
					values.put("download", "0");
					// Cancel writes 0 to the one row whose _ID matches.
					getContentResolver().update(EntryColumns.ENTRIES_URI, values,
							BaseColumns._ID + "=?", new String[] { Long.toString(id) });
					getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
					getBaseContext().startService(
							new Intent(getBaseContext(), DownloaderService.class));
				};
			}.start();
			break;
		// The pause and resume items write 2 and 3, the same two values that a row click switches
		// between.
		case CONTEXT_PAUSE:
			final long id1 = ((AdapterContextMenuInfo) item.getMenuInfo()).id;
			new Thread() {
				public void run() {
					ContentValues values = new ContentValues();
					values.put("download", "2");
					getContentResolver().update(EntryColumns.ENTRIES_URI, values,
							BaseColumns._ID + "=?", new String[] { Long.toString(id1) });
					getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
					getBaseContext().startService(
							new Intent(getBaseContext(), DownloaderService.class));
				};
			}.start();
			break;
		case CONTEXT_RESUME:
			final long id2 = ((AdapterContextMenuInfo) item.getMenuInfo()).id;
			new Thread() {
				public void run() {
					ContentValues values = new ContentValues();
					values.put("download", "3");
					getContentResolver().update(EntryColumns.ENTRIES_URI, values,
							BaseColumns._ID + "=?", new String[] { Long.toString(id2) });
					getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
					getBaseContext().startService(
							new Intent(getBaseContext(), DownloaderService.class));
				};
			}.start();
			break;
		}

		// Returns true for every item, including ids that no case handles.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Reads the row's download value in the calling thread and writes the new value in the
	 * background. For example, a status of 2 becomes 3; any status other than 2 or 3, such as 0,
	 * leaves the row alone and starts no service.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, final long id) {
		int status = 0;
		Cursor cursor = getContentResolver().query(EntryColumns.ENTRIES_URI,
				new String[] { "download" }, BaseColumns._ID + "=?",
				new String[] { Long.toString(id) }, null);
		cursor.moveToFirst();
		status = cursor.getInt(0);
		cursor.close();
		// A click toggles the entry between queued (3) and paused (2)
		if (status == 3) {
			new Thread() {
				public void run() {
					ContentValues values = new ContentValues();
					values.put("download", "2");
					getContentResolver().update(EntryColumns.ENTRIES_URI, values,
							BaseColumns._ID + "=?", new String[] { Long.toString(id) });
					getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
					getBaseContext().startService(
							new Intent(getBaseContext(), DownloaderService.class));
				};
			}.start();
		} else if (status == 2) {
			new Thread() {
				public void run() {
					ContentValues values = new ContentValues();
					values.put("download", "3");
					getContentResolver().update(EntryColumns.ENTRIES_URI, values,
							BaseColumns._ID + "=?", new String[] { Long.toString(id) });
					getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
					getBaseContext().startService(
							new Intent(getBaseContext(), DownloaderService.class));
				};
			}.start();
		}
	}
}
