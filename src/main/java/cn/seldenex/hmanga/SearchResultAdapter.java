/*
 * Shows one list row per search result from SearchColumns.SEARCH_URI, limited to rows with done
 * above 0 and sorted by hit count descending, then by _id. Each bound row shows the name, the
 * chapter count and the hit count, and colors the title by hit count. It also runs its own query
 * on FEEDS_URI for a feed with the same name, to choose the found or missing icon.
 */
package cn.seldenex.hmanga;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import cn.seldenex.hmanga.provider.FeedColumns;
import cn.seldenex.hmanga.provider.SearchColumns;

public class SearchResultAdapter extends ResourceCursorAdapter {

    /**
     * Field initializers run after the super constructor returns, so getCursor already holds the
     * query cursor here.
     */
    private int hitColumn = getCursor().getColumnIndex("hit");

    private int titleColumn = getCursor().getColumnIndex("name");

    private int chapterNumColumn = getCursor().getColumnIndex("chapternum");

    private int photoColumn = getCursor().getColumnIndex(
            "photo");

    public SearchResultAdapter(Activity context) {
        super(context, R.layout.search_list_item, context.managedQuery(
                SearchColumns.SEARCH_URI, null,
                "done>0", null,
                "hit DESC , _id"));

        Cursor cursor = getCursor();

        cursor.setNotificationUri(context.getContentResolver(),
                SearchColumns.SEARCH_URI);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView tv = (TextView) view.findViewById(R.id.titleView);

        tv.setText(cursor.getString(titleColumn));
        tv.setHorizontallyScrolling(true);

        tv = (TextView) view.findViewById(R.id.subtitleView);
        // With chapternum 34 and hit 5, the subtitle reads 34, the chapter_num string, a line
        // break, then 5 and the hit count string.
        tv.setText(cursor.getString(chapterNumColumn) + " " + context.getString(R.string.chapter_num) + "\n"
                + cursor.getString(hitColumn) + " " + context.getString(R.string.text_search_hit_count));
        tv.setHorizontallyScrolling(true);

        // Titles with more than two hits are highlighted
        if (Integer.valueOf(cursor.getString(hitColumn)) > 2) {
            // A hit of 3 gives yellow and a hit of 2 gives white. A null or non-numeric hit makes
            // Integer.valueOf throw NumberFormatException.
            tv = (TextView) view.findViewById(R.id.titleView);
            // Both branches set a color because recycled views keep the last color they were given.
            tv.setTextColor(Color.YELLOW);
        } else {
            tv = (TextView) view.findViewById(R.id.titleView);
            tv.setTextColor(Color.WHITE);
        }

        tv.setTypeface(Typeface.DEFAULT_BOLD);

        tv.setEnabled(true);

        tv = (TextView) view.findViewById(R.id.subtitleView);
        tv.setEnabled(true);

        ((ImageView) view.findViewById(R.id.iconView))
                .setImageResource(R.drawable.drawable_default_list_icon);

        ImageView imageViewAction = (ImageView) view
                .findViewById(R.id.statusView);

        // Runs once per bind on the calling thread. The name is passed as a selection argument, so
        // it is matched exactly and needs no quoting.
        Cursor feedCursor = context.getContentResolver().query(
                FeedColumns.FEEDS_URI, null,
                "name=?", new String[]{cursor.getString(
                        titleColumn)}, null);

        if ((feedCursor != null) && (feedCursor.getCount() > 0)) {
            imageViewAction
                    .setImageResource(R.drawable.drawable_found);
        } else {
            imageViewAction
                    .setImageResource(R.drawable.drawable_missing);
        }

        // Closing here keeps each bind from leaving a cursor open.
        if (feedCursor != null) {
            feedCursor.close();
        }
    }
}
