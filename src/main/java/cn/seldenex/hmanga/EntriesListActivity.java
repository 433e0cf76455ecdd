/*
 * Decides every click from the entry's own row, read back through entryValue, so the list never
 * holds download state itself. The feed's name, looked up once in onCreate, is both the screen
 * title and the folder name used to open and delete a chapter's cached pages. Queuing marks the
 * row download=3 and starts DownloaderService, which takes queued rows in startdate order.
 */
package cn.seldenex.hmanga;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.provider.FeedColumns;
import cn.seldenex.hmanga.service.DownloaderService;

/**
 * Lists the chapters at the intent's entries URI. A click queues a chapter that is not downloaded,
 * or opens a downloaded one in ViewImage; the context menu deletes a downloaded chapter.
 */
public class EntriesListActivity extends ListActivity {
	private static final int MENU_DELETE = Menu.FIRST;

	Uri feedUri;
	long selectedItemId = -1;
	private String feedName;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.list);

		feedUri = getIntent().getData();
		// The intent's URI must carry the feed id as its second path segment and the feed row must
		// exist, since the name is read right after moveToFirst without checking its result.
		Cursor feed = getContentResolver().query(FeedColumns.getFeedUri(feedUri.getPathSegments().get(1)),
				new String[] { "name" }, null, null, null);
		feed.moveToFirst();
		feedName = feed.getString(0);
		feed.close();
		setTitle(feedName);

		setListAdapter(new ChapterListAdapter(this, feedUri));
		registerForContextMenu(getListView());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		TextView textView = (TextView) ((AdapterContextMenuInfo) menuInfo).targetView.findViewById(R.id.titleView);
		// Only a downloaded chapter (download "1") gets the delete item; for any other row nothing
		// is added to the menu.
		if (textView != null && entryValue(((AdapterContextMenuInfo) menuInfo).id, "download").equals("1")) {
			menu.setHeaderTitle(textView.getText());
			menu.add(0, MENU_DELETE, 0, R.string.menu_delete);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_DELETE) {
			selectedItemId = ((AdapterContextMenuInfo) item.getMenuInfo()).id;
			new DeleteEntriesTask(this).execute(feedName, entryValue(selectedItemId, "title"));
		}
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Uri entryUri = ContentUris.withAppendedId(feedUri, id);
		if (entryValue(id, "download").equals("1")) {
			// The path extra is the folder that MangaSite.downloadPage fills for this feed name
			// and chapter title.
			startActivity(new Intent(this, ViewImage.class).setData(entryUri)
					.putExtra("path", SiteManager.getCachePath(feedName, entryValue(id, "title"))));
		} else {
			ContentValues values = new ContentValues();
			// 3 queues the chapter; rate restarts at 0, and startdate sets its turn in
			// DownloaderService's startdate-ordered queue.
			values.put("download", 3);
			values.put("rate", 0);
			values.put("startdate", System.currentTimeMillis());
			getContentResolver().update(entryUri, values, null, null);
			getContentResolver().notifyChange(feedUri, null);
			startService(new Intent(this, DownloaderService.class));
		}
	}

	/**
	 * Reads one column of one entry as text; a missing row gives "" and a SQL null gives "null"
	 * through String.valueOf, so a comparison with "1" is false in both cases instead of throwing.
	 */
	private String entryValue(long id, String column) {
		Cursor c = getContentResolver().query(ContentUris.withAppendedId(feedUri, id), new String[] { column }, null, null, null);
		String value = c.moveToFirst() ? String.valueOf(c.getString(0)) : "";
		c.close();
		return value;
	}
}
