package cn.seldenex.hmanga.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.provider.FeedColumns;

/**
 * Downloads the queued chapters (download=3) in startdate order until none is left or downloads
 * are paused.
 */
public class DownloaderService extends IntentService {
    /** Set by ControllerService from the "pause" extra of the CONTROL broadcast. */
    public static volatile boolean paused = false;

    public DownloaderService() {
        super("DownloaderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SiteManager siteManager = new SiteManager(this);
        long last = -1;
        while (!paused) {
            Cursor c = getContentResolver().query(EntryColumns.DOWNLOADING_URI,
                    new String[] {"_id", "feedid", "title"}, null, null, "startdate");
            if (!c.moveToFirst() || c.getLong(0) == last) {
                c.close();
                return;
            }
            last = c.getLong(0);
            String feedId = c.getString(1);
            String title = c.getString(2);
            c.close();
            Cursor feed = getContentResolver().query(FeedColumns.getFeedUri(feedId), new String[] {"name"}, null, null, null);
            String name = feed.moveToFirst() ? feed.getString(0) : null;
            feed.close();
            if (name != null) {
                siteManager.downloadChapter(feedId, name, title);
            }
            getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
        }
    }
}
