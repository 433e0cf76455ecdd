package cn.seldenex.hmanga;

import android.content.Intent;
import android.view.View;

import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.provider.FeedColumns;
import cn.seldenex.hmanga.service.FetcherService;

/**
 * Handles a click on a feed's action icon. It marks the feed for update, refreshes the feed list,
 * then starts FetcherService for that feed.
 */
class FeedClickListener implements View.OnClickListener {
    final long feedId;
    final FeedCursorAdapter feedAdapter;

    FeedClickListener(FeedCursorAdapter adapter, long id) {
        feedAdapter = adapter;
        feedId = id;
    }

    public void onClick(View v) {
        SiteManager siteManager = new SiteManager(v.getContext());
        siteManager.markForUpdate(Long.toString(feedId));

        // This notification lets cursors registered on FEEDS_URI reload.
        v.getContext().getContentResolver().notifyChange(FeedColumns.FEEDS_URI, null);

        // The feed id is passed as a String extra named "feedid".
        v.getContext().startService(
                new Intent(v.getContext(), FetcherService.class).putExtra("feedid", Long.toString(feedId)));
    }
}
