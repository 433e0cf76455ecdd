/*
 * Works through the queue one chapter per round: each round queries the queued entries afresh in
 * startdate order, takes the first id not yet in tried and hands it with its feed's name to
 * SiteManager.downloadChapter. Redoing the query picks up chapters queued while the service runs,
 * while tried keeps a failing chapter from being retried again and again within the same run.
 */
package cn.seldenex.hmanga.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.provider.FeedColumns;

import java.util.HashSet;
import java.util.Set;

/**
 * Tries each queued chapter (download=3) once, in startdate order, until none is left untried or
 * downloads are paused. A chapter that fails stays queued.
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
        Set<Long> tried = new HashSet<Long>();
        // paused is read before each chapter, so a pause during a chapter ends the loop once that
        // call returns.
        while (!paused) {
            Cursor c = getContentResolver().query(EntryColumns.DOWNLOADING_URI,
                    new String[] {"_id", "feedid", "title"}, null, null, "startdate");
            boolean untried = false;
            while (!untried && c.moveToNext()) {
                // add returns false for an id already tried, so the scan moves past it: with ids 4
                // and 7 queued and 4 already tried, this round takes 7.
                untried = tried.add(c.getLong(0));
            }
            if (!untried) {
                c.close();
                return;
            }
            String feedId = c.getString(1);
            String title = c.getString(2);
            c.close();
            Cursor feed = getContentResolver().query(FeedColumns.getFeedUri(feedId), new String[] {"name"}, null, null, null);
            String name = feed.moveToFirst() ? feed.getString(0) : null;
            feed.close();
            // A chapter whose feed row is gone is marked tried but not downloaded.
            if (name != null) {
                siteManager.downloadChapter(feedId, name, title);
            }
            getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
            getContentResolver().notifyChange(EntryColumns.getFeedEntriesUri(feedId), null);
            getContentResolver().notifyChange(FeedColumns.FEEDS_URI, null);
        }
    }
}
