/*
 * Binds one drawer row per feed, showing its name with read progress as unread/total, in bold only
 * while unread entries remain. The feeds cursor is managed and watches the feeds URI. The counts
 * come from a fresh query per row against that feed's downloads URI, so they are recomputed each
 * time a row is bound.
 */
package cn.seldenex.hmanga;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.text.DateFormat;

import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.provider.FeedColumns;

public class UnreadCountAdapter extends ResourceCursorAdapter {
	/**
	 * COUNT(readdate) counts only non-null values, so the difference is the number of entries with
	 * no read date. With 10 entries of which 7 have one, the row shows "3/10".
	 */
	private static final String UNREAD_COUNT_EXPR = "COUNT(*) - COUNT(readdate)";
	private static final String TOTAL_COUNT_EXPR = "COUNT(*)";

	public static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

	/**
	 * Looked up after the super constructor has set the cursor, because field initializers run
	 * after super().
	 */
	private int indexName = getCursor().getColumnIndex("name");
	private int indexId = getCursor().getColumnIndex("_id");

	public UnreadCountAdapter(Activity context) {
		super(context, R.layout.drawer_item_1_line, context.managedQuery(FeedColumns.FEEDS_URI, null, null, null, null));

		getCursor().setNotificationUri(context.getContentResolver(), FeedColumns.FEEDS_URI);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView titleView = (TextView) view.findViewById(R.id.drawer_item_line);
		titleView.setSingleLine();

		ContentResolver contentResolver = context.getContentResolver();
		Cursor counters = contentResolver.query(EntryColumns.getFeedDownloadsUri(cursor.getString(indexId)), new String[] {
				UNREAD_COUNT_EXPR, TOTAL_COUNT_EXPR }, null, null, null);
		counters.moveToFirst();
		int unreadCount = counters.getInt(0);
		int allCount = counters.getInt(1);
		counters.close();

		TextView count = (TextView) view.findViewById(R.id.download_status);
		count.setText(new StringBuilder("\n").append(unreadCount).append('/').append(allCount).append(' ')
				.append(context.getString(R.string.total_count)));

		// Zero unread greys the row and disables both views.
		if (unreadCount > 0) {
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.setEnabled(true);
			count.setEnabled(true);
		} else {
			titleView.setTypeface(Typeface.DEFAULT);
			titleView.setEnabled(false);
			count.setEnabled(false);
		}

		view.setTag(null);
		titleView.setText(cursor.getString(indexName));
		titleView.setHorizontallyScrolling(true);
		ImageView feedIcon = (ImageView) view.findViewById(R.id.download_icon);
		feedIcon.setImageResource(R.drawable.ic_rss_feed);
	}
}
