/*
 * Names the columns of the entries table, pairs each with its SQL type for table creation, and
 * builds the content URIs that FeedDataContentProvider routes to entry rows. The global URIs
 * select all entries, or only those in one state of the download column. The per-feed helpers add
 * a feeds/<id> prefix so the provider also filters by feed id. New entries can only be inserted
 * through getFeedEntriesUri, since that is the one entry URI the provider's insert accepts.
 */
package cn.seldenex.hmanga.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class EntryColumns implements BaseColumns {
	public static final String FEED_ID = "feedid";
	public static final String TITLE = "title";
    public static final String DATE = "date";
    public static final String READ_DATE = "readdate";
    public static final String START_DATE = "startdate";
    public static final String SITE = "site";
    public static final String RATE = "rate";
    public static final String LINK = "link";
    public static final String DOWNLOAD = "download";
    public static final String BOOKMARK = "bookmark";
    public static final String CHAPTER_NUM = "cnum";
	
    /**
     * Order matters: the provider's helper reads COLUMN_TYPES by index alongside this array when
     * it creates or upgrades the table, so a new column must go at the same position in both.
     */
    public static final String[] COLUMNS = { _ID, FEED_ID, TITLE, DATE, READ_DATE, START_DATE, RATE, SITE, LINK,
            DOWNLOAD, BOOKMARK, CHAPTER_NUM };
    public static final String[] COLUMN_TYPES = { "INTEGER PRIMARY KEY AUTOINCREMENT", FeedDataContract.TYPE_INT,
            FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_DATETIME, FeedDataContract.TYPE_DATETIME, FeedDataContract.TYPE_DATETIME,
            FeedDataContract.TYPE_INT, FeedDataContract.TYPE_INT, FeedDataContract.TYPE_TEXT,
            FeedDataContract.TYPE_INT, FeedDataContract.TYPE_INT, FeedDataContract.TYPE_INT };

    public static Uri ENTRIES_URI = Uri.parse(FeedDataContract.CONTENT_PREFIX + FeedDataContract.AUTHORITY
            + "/entries");
    public static Uri DOWNLOADS_URI = Uri.parse(FeedDataContract.CONTENT_PREFIX + FeedDataContract.AUTHORITY
            + "/downloads");
    public static Uri DOWNLOADING_URI = Uri.parse(FeedDataContract.CONTENT_PREFIX + FeedDataContract.AUTHORITY
            + "/downloading");
    public static Uri PAUSED_URI = Uri.parse(FeedDataContract.CONTENT_PREFIX + FeedDataContract.AUTHORITY
            + "/paused");

    /**
     * Builds the same prefix as CONTENT_PREFIX plus AUTHORITY; with feedId 5 the result ends in
     * feeds/5/entries, which the provider matches as one feed's entries and filters on feedid=5.
     */
    public static Uri getFeedEntriesUri(long feedId) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/feeds/" + feedId + "/entries");
    }
    
    /**
     * The string id is pasted in unchecked; the provider's patterns use # for the id segment, so a
     * non-numeric string matches none of them.
     */
    public static Uri getFeedEntriesUri(String feedId) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/feeds/" + feedId + "/entries");
    }

    /**
     * The downloads, downloading and paused variants map to the provider's download values 1, 3
     * and 2 within one feed.
     */
    public static Uri getFeedDownloadsUri(long feedId) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/feeds/" + feedId + "/downloads");
    }
    
    public static Uri getFeedDownloadsUri(String feedId) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/feeds/" + feedId + "/downloads");
    }
    
    public static Uri getFeedDownloadingUri(long feedId) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/feeds/" + feedId + "/downloading");
    }
    
    public static Uri getFeedDownloadingUri(String feedId) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/feeds/" + feedId + "/downloading");
    }
    
    public static Uri getFeedPausedUri(long feedId) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/feeds/" + feedId + "/paused");
    }   
    
    public static Uri getFeedPausedUri(String feedId) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/feeds/" + feedId + "/paused");
    }       
}
