/*
 * Shows the feed list through FeedCursorAdapter and acts on feeds from its menus. Update actions
 * mark feeds through SiteManager.markForUpdate, notify FEEDS_URI and start FetcherService with a
 * "feedid" extra. The read and unread actions set or clear readdate on every entry of one feed.
 * Delete reads the feed name, stores it in the selected fields and shows dialog 0. Confirming
 * stops FetcherService and ControllerService and runs ClearCacheTask with that name.
 */
package cn.seldenex.hmanga;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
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

import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.provider.FeedColumns;
import cn.seldenex.hmanga.service.ControllerService;
import cn.seldenex.hmanga.service.FetcherService;

public class CartoonListActivity extends ListActivity {
	/**
	 * The options item and the context items share one id range because onMenuItemSelected handles
	 * both in one switch.
	 */
	private static final int MENU_UPDATE_ALL = Menu.FIRST;
	private static final int MENU_MARK_READ = Menu.FIRST + 1;
	private static final int MENU_MARK_UNREAD = Menu.FIRST + 2;
	private static final int MENU_DELETE = Menu.FIRST + 3;
	private static final int MENU_UPDATE_ONE = Menu.FIRST + 4;

	/**
	 * MENU_DELETE sets these before showing dialog 0; the dialog takes its title from dialogTitle
	 * and its OK handler passes selectedName on.
	 */
	long selectedId = -1;
	String selectedName = null;
	private String dialogTitle = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.cartoon_list);

		setListAdapter(new FeedCursorAdapter(this));

		getListView().setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
				TextView textView = (TextView) ((AdapterContextMenuInfo) menuInfo).targetView
						.findViewById(R.id.titleView);
				if (textView != null) {
					menu.setHeaderTitle(textView.getText());

					menu.add(0, MENU_MARK_READ, 0, R.string.menu_mark_read);
					menu.add(0, MENU_MARK_UNREAD, 0, R.string.menu_mark_unread);
					menu.add(0, MENU_DELETE, 0, R.string.menu_delete);
					menu.add(0, MENU_UPDATE_ONE, 0, R.string.menu_update);

				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		switch (id) {
		// Only id 0 is built; any other id returns null.
		case 0:

			// The title is fixed when the dialog is built, so each delete has to rebuild it; see
			// the removeDialog call in MENU_DELETE.
			dialog = new AlertDialog.Builder(this)
					.setTitle(dialogTitle)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Both services are stopped before the cache for selectedName is
							// cleared; ClearCacheTask starts them again once the clear is done.
							stopService(new Intent(getBaseContext(), FetcherService.class));
							stopService(new Intent(getBaseContext(), ControllerService.class));
							new ClearCacheTask(CartoonListActivity.this).execute(selectedName);
						}
					})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								// Cancel does nothing beyond the dialog's own dismissal, so the
								// feed and its cache stay.
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).create();

			break;
		}

		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_UPDATE_ALL, Menu.NONE, R.string.menu_update).setIcon(
				R.drawable.ic_menu_update);
		return true;
	}

	// 菜单单击事件
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Updating all passes null to markForUpdate and an empty "feedid" extra, where the
		// single-feed update passes the id string.
		case MENU_UPDATE_ALL:
			new Thread() {
				@Override
				public void run() {
					new SiteManager(getBaseContext()).markForUpdate(null);
					getContentResolver().notifyChange(FeedColumns.FEEDS_URI, null);
					getBaseContext().startService(
							new Intent(getBaseContext(), FetcherService.class).putExtra("feedid", ""));
				}
			}.start();
			break;
		case MENU_MARK_READ:
			final long id = ((AdapterContextMenuInfo) item.getMenuInfo()).id;
			new Thread() {
				@Override
				public void run() {
					ContentValues values = new ContentValues();
					// Sets readdate to the current time in milliseconds on every entry under the
					// feed's URI, because the update has no selection.
					values.put("readdate", System.currentTimeMillis());
					getContentResolver().update(EntryColumns.getFeedEntriesUri(Long.toString(id)),
							values, null, null);
					// Only FEEDS_URI is notified here, so the feed list queries again.
					getContentResolver().notifyChange(FeedColumns.FEEDS_URI, null);
				};
			}.start();
			break;
		case MENU_MARK_UNREAD:
			final long id1 = ((AdapterContextMenuInfo) item.getMenuInfo()).id;
			new Thread() {
				@Override
				public void run() {
					ContentValues values = new ContentValues();
					// Clearing readdate to null is what marks the feed's entries unread.
					values.putNull("readdate");
					getContentResolver().update(EntryColumns.getFeedEntriesUri(Long.toString(id1)),
							values, null, null);
					getContentResolver().notifyChange(FeedColumns.FEEDS_URI, null);
				};
			}.start();
			break;
		case MENU_DELETE:
			final long id2 = ((AdapterContextMenuInfo) item.getMenuInfo()).id;

			String[] projection = new String[] { "name" };

			// The feed name is read in the calling thread, since the dialog title must be set
			// before showDialog is called.
			Cursor cursor = getContentResolver().query(FeedColumns.getFeedUri(id2), projection, null,
					null, null);

			cursor.moveToFirst();

			String feedtitle = cursor.getString(0);

			cursor.close();

			selectedId = id2;
			selectedName = feedtitle;
			dialogTitle = feedtitle;

			// Managed dialogs are created once per id and then reused, so without removeDialog a
			// second delete would still show the first feed's name.
			removeDialog(0);
			showDialog(0);

			break;

		case MENU_UPDATE_ONE:
			final long id4 = ((AdapterContextMenuInfo) item.getMenuInfo()).id;
			new Thread() {
				@Override
				public void run() {
					// For a feed with id 7, both markForUpdate and the "feedid" extra get "7".
					new SiteManager(getBaseContext()).markForUpdate(Long.toString(id4));
					getContentResolver().notifyChange(FeedColumns.FEEDS_URI, null);
					getBaseContext().startService(
							new Intent(getBaseContext(), FetcherService.class).putExtra("feedid",
									Long.toString(id4)));
				}
			}.start();
			break;
		}

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Opens the clicked feed's entries with ACTION_VIEW on its entries URI and also passes the
		// feed id as a long _ID extra.
		Intent viewEntries = new Intent(Intent.ACTION_VIEW, EntryColumns.getFeedEntriesUri(Long
				.toString(id)));
		viewEntries.putExtra(BaseColumns._ID, id);
		startActivity(viewEntries);
	}
}
