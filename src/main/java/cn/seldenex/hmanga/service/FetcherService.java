/*
 * Walks the matching feed rows once, calling loadPage with each feed's id and name and then
 * clearUpdateMark with its id, whatever loadPage returned.
 */
package cn.seldenex.hmanga.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.provider.FeedColumns;

/**
 * Updates the chapter lists of the feeds marked for update (type=1): the one whose id is the
 * "feedid" extra, or every marked feed when the extra is empty or missing.
 */
public class FetcherService extends IntentService {
    public FetcherService() {
        super("FetcherService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is treated like a missing extra, meaning all feeds.
        String feedId = intent == null ? null : intent.getStringExtra("feedid");
        boolean all = feedId == null || feedId.length() == 0;
        SiteManager siteManager = new SiteManager(this);
        // type=1 applies in both cases, so a named feed that is not marked is skipped.
        Cursor c = getContentResolver().query(all ? FeedColumns.FEEDS_URI : FeedColumns.getFeedUri(feedId),
                new String[] {"_id", "name"}, "type=1", null, null);
        while (c.moveToNext()) {
            String id = c.getString(0);
            siteManager.loadPage(id, c.getString(1));
            siteManager.clearUpdateMark(id);
            // Notified after each feed so the list changes as each one finishes.
            getContentResolver().notifyChange(FeedColumns.FEEDS_URI, null);
        }
        c.close();
    }
}
