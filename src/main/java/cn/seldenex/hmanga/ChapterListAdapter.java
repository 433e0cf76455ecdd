/*
 * Shows one list row per chapter from a content URI. The constructor runs a managed query on that
 * URI, newest first by cnum, looks up the column indexes once, and registers the cursor for change
 * notifications on the same URI so the list follows later updates. bindView then fills each
 * recycled row with a status icon from the download code, the chapter date, a title prefixed with
 * Chapter, and a bold or dimmed style depending on whether the chapter has a read date.
 */
package cn.seldenex.hmanga;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class ChapterListAdapter extends ResourceCursorAdapter {
    private int mTitleColumn;
    private int mDateColumn;
    private int mReadDateColumn;
    private int mDownloadColumn;
    private int mIdColumn;
    private int mFeedIdColumn;
    private int mLinkColumn;

    public static DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.SHORT);

    public ChapterListAdapter(Activity activity, Uri uri) {
        // managedQuery ties the cursor to the activity's lifecycle, and the adapter does not close
        // it itself.
        super(activity, R.layout.chapter_list_item, activity.managedQuery(
                uri, null, null, null, "cnum DESC"));

        final Cursor cursor = getCursor();

        // getColumnIndex returns -1 for a column the query lacks; caching the indexes here spares
        // bindView a name lookup per row.
        mTitleColumn = cursor.getColumnIndex("title");
        mDateColumn = cursor.getColumnIndex("date");
        mReadDateColumn = cursor.getColumnIndex("readdate");
        mDownloadColumn = cursor.getColumnIndex("download");
        mIdColumn = cursor.getColumnIndex("_id");
        mFeedIdColumn = cursor.getColumnIndex("feedid");
        mLinkColumn = cursor.getColumnIndex("link");

        cursor.setNotificationUri(activity.getContentResolver(), uri);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final TextView tv = (TextView) view.findViewById(R.id.titleView);
        final TextView dateView = (TextView) view
                .findViewById(R.id.subtitleView);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iconView);
        final String feedId = cursor.getString(mFeedIdColumn);
        String title = cursor.getString(mTitleColumn);

        final long date = cursor.getLong(mDateColumn);
        final long now = System.currentTimeMillis();
        // A date later than now gives a negative elapse, which also counts as recent below;
        // 86400000 ms is 24 × 60 × 60 × 1000.
        final long elapse = now - date;

        // Codes 0 to 3 map to the idle, queued, done and failed icons; any other code sets no
        // image.
        switch (cursor.getInt(mDownloadColumn)) {
            case 0:
                imageView.setImageResource(R.drawable.drawable_status_idle);
                break;
            case 1:
                imageView.setImageResource(R.drawable.drawable_status_queued);
                break;
            case 2:
                imageView.setImageResource(R.drawable.drawable_status_done);
                break;
            case 3:
                imageView.setImageResource(R.drawable.drawable_status_failed);
                break;

        }

        dateView.setText(DateFormat.getDateTimeInstance().format(new Date(date)));
        // Chapters from the last 24 hours are highlighted
        if (elapse < 86400000L) {
            dateView.setTextColor(Color.YELLOW);
        } else {
            dateView.setTextColor(Color.WHITE);
        }

        // A stored title of 12, for example, is shown as Chapter 12.
        title = "Chapter " + cursor.getString(mTitleColumn);
        tv.setText(title);

        // A null readdate marks an unread chapter, which is shown bold and enabled; any read date
        // dims both texts through the disabled state.
        if (cursor.isNull(mReadDateColumn)) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setEnabled(true);
            dateView.setEnabled(true);
        } else {
            tv.setTypeface(Typeface.DEFAULT);
            tv.setEnabled(false);
            dateView.setEnabled(false);
        }
    }
}
