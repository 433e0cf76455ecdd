/*
 * Shows one list row per feed from FeedColumns.FEEDS_URI. The constructor runs a managed query,
 * looks up column indexes once, and registers the cursor on FEEDS_URI, the URI FeedClickListener
 * notifies after marking a feed for update. bindView writes the subtitle from the last update
 * time, cmax and total, or from the error text. It also sets a bold title and the default icon,
 * shows a progress bar or an action icon depending on the feed type, and wires the action icon to
 * a FeedClickListener for that row's id.
 */
package cn.seldenex.hmanga;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

import cn.seldenex.hmanga.provider.FeedColumns;

public class FeedCursorAdapter extends ResourceCursorAdapter {
    private int mNameColumn;
    private int mTypeColumn;
    private int mLastUpdateColumn;
    private int mTotalColumn;
    private int mMaxColumn;
    private int mIdColumn;
    private int mErrorColumn;
    public static DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.SHORT);

    public FeedCursorAdapter(Activity activity) {
        super(activity, R.layout.feeds_list_item, activity.managedQuery(
                FeedColumns.FEEDS_URI, null, null, null, null));

        mNameColumn = getCursor().getColumnIndex("name");
        mTypeColumn = getCursor().getColumnIndex("type");
        mLastUpdateColumn = getCursor().getColumnIndex("lastupdate");
        mTotalColumn = getCursor().getColumnIndex("total");
        mMaxColumn = getCursor().getColumnIndex("cmax");
        mIdColumn = getCursor().getColumnIndex("_id");
        mErrorColumn = getCursor().getColumnIndex("error");

        getCursor().setNotificationUri(activity.getContentResolver(),
                FeedColumns.FEEDS_URI);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tv = (TextView) view.findViewById(R.id.titleView);
        long lastUpdate = cursor.getLong(mLastUpdateColumn);
        long total = cursor.getLong(mTotalColumn);
        // cmax is shown divided by 1000 with integer division, so 12500 shows as Latest: 12.
        long max = cursor.getLong(mMaxColumn);

        tv = (TextView) view.findViewById(R.id.subtitleView);

        // With a null error the subtitle shows the update time; any error text takes its place,
        // and the counts are still shown.
        if (cursor.isNull(mErrorColumn)) {
            // A lastupdate of 0 means never updated, and then the subtitle ends after never with
            // no Latest or Total line.
            tv.setText(context.getString(R.string.last_update) + ": "
                    + (lastUpdate == 0 ? context.getString(R.string.never)
                    : DATE_FORMAT.format(new Date(lastUpdate)) + '\n'
                    + "Latest: " + (max / 1000) + "   Total: "
                    + total));
        } else {
            tv.setText(context.getString(R.string.error) + ": "
                    + cursor.getString(mErrorColumn) + '\n' + "Latest: "
                    + (max / 1000) + "   Total: " + total);
        }

        tv = (TextView) view.findViewById(R.id.titleView);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setEnabled(true);
        tv = (TextView) view.findViewById(R.id.subtitleView);
        tv.setEnabled(true);
        // Clears any tag left on a recycled row.
        view.setTag(null);

        tv = (TextView) view.findViewById(R.id.titleView);
        tv.setText(cursor.getString(mNameColumn));
        tv.setHorizontallyScrolling(true);
        ((ImageView) view.findViewById(R.id.iconView))
                .setImageResource(R.drawable.drawable_default_list_icon);

        final long feedId = cursor.getLong(mIdColumn);
        long feedType = cursor.getLong(mTypeColumn);

        ImageView imageViewAction = (ImageView) view
                .findViewById(R.id.statusView);
        ProgressBar progressBar = (ProgressBar) view
                .findViewById(R.id.progressBar);

        // Feeds of type 1 show a progress bar instead of the action icon
        if (feedType == 1) {
            // Both branches set both views, because a recycled row would otherwise keep the
            // previous row's visibility.
            imageViewAction.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            imageViewAction.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Each bind installs a new listener in place of the old one, so a click on a recycled row
        // targets the feed bound to it now.
        imageViewAction.setOnClickListener(new FeedClickListener(this, feedId));
    }
}
