/*
 * Binds a list row for each entry whose download value exceeds 1, in ascending startdate order.
 * Each row shows the owning feed's name, the progress rate, the chapter title and a status icon.
 * The cursor comes from a managed query registered on the entries URI, so any change notified
 * there, such as the one ClearCacheTask sends, requeries the list. Each bound row costs one extra
 * feed query to fetch the name.
 */
package cn.seldenex.hmanga;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.provider.FeedColumns;

public class DownloadListAdapter extends ResourceCursorAdapter {

	/**
	 * Field initializers run after the super constructor returns, so getCursor() already holds the
	 * managed cursor when these indexes are looked up.
	 */
	private final int titleIndex = getCursor().getColumnIndex("title");
	private final int feedIdIndex = getCursor().getColumnIndex("feedid");
	private final int downloadIndex = getCursor().getColumnIndex("download");
	private final int dateIndex = getCursor().getColumnIndex("date");
	private final int rateIndex = getCursor().getColumnIndex("rate");

	public DownloadListAdapter(Activity context) {
		super(context, R.layout.drawer_item_2_lines, context.managedQuery(EntryColumns.ENTRIES_URI, null, "download"
				+ AppConstants.SQL_GT_1, null, "startdate"));

		getCursor().setNotificationUri(context.getContentResolver(), EntryColumns.ENTRIES_URI);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor feed = contentResolver.query(FeedColumns.getFeedUri(cursor.getString(feedIdIndex)), null, null, null, null);
		feed.moveToFirst();
		String name = feed.getString(feed.getColumnIndex("name"));
		feed.close();

		TextView titleView = (TextView) view.findViewById(R.id.drawer_item_line);
		titleView.setText(name);
		titleView.setHorizontallyScrolling(true);

		TextView count = (TextView) view.findViewById(R.id.download_status);
		// With rate "40" and title "12", the text reads "40%" and "Chapter 12" on two lines.
		count.setText(new StringBuilder(cursor.getString(rateIndex) + "%\n")
				.append("Chapter " + cursor.getString(titleIndex)));
		count.setHorizontallyScrolling(true);

		// The download value is compared as text. Rows with "2" are greyed and disabled, and all
		// others are bold and enabled.
		if (cursor.getString(downloadIndex).equals("2")) {
			titleView.setTypeface(Typeface.DEFAULT);
			titleView.setEnabled(false);
			count.setEnabled(false);
		} else {
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.setEnabled(true);
			count.setEnabled(true);
		}

		long date = cursor.getLong(dateIndex);
		// 86400000 ms is 24 hours, so entries whose date falls within the last day are shown in
		// yellow.
		if (System.currentTimeMillis() - date < 86400000) {
			count.setTextColor(Color.YELLOW);
		} else {
			count.setTextColor(Color.WHITE);
		}

		ImageView feedIcon = (ImageView) view.findViewById(R.id.download_icon);
		feedIcon.setImageResource(R.drawable.ic_rss_feed);
		ImageView imageView = (ImageView) view.findViewById(R.id.download_status_draw);
		// Any value other than 0 to 3 sets no image, so the view keeps whatever it showed when it
		// was last bound.
		switch (cursor.getInt(downloadIndex)) {
		case 1:
			imageView.setImageResource(R.drawable.ic_media_pause);
			break;
		case 2:
			imageView.setImageResource(R.drawable.badge);
			break;
		case 0:
			imageView.setImageResource(R.drawable.ic_media_next);
			break;
		case 3:
			imageView.setImageResource(R.drawable.ic_media_play);
			break;
		}
	}
}
