/*
 * Defines the feeds table: its fixed columns, one text column per manga site key, the matching SQL
 * types, and URIs for the whole table or one feed row. FeedDataContentProvider's helper builds the
 * table from COLUMNS and COLUMN_TYPES and adds any of these columns that an older database lacks.
 */
package cn.seldenex.hmanga.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class FeedColumns implements BaseColumns {
    public static final String ABSTRACT = "abstract";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String LAST_UPDATE = "lastupdate";
    public static final String ERROR = "error";
    public static final String TOTAL = "total";
    public static final String PHOTO = "photo";

	/**
	 * Each site key doubles as a column name, so a feed row can hold a per-site value under that
	 * site's name; SearchColumns repeats the same keys except SITE_CMAX.
	 */
	public static final String SITE_MANGASKY = "mangasky";
	public static final String SITE_MANGAREADER = "mangareader";
	public static final String SITE_MANGAHERE = "mangahere";
	public static final String SITE_TENMANGA = "tenmanga";
	public static final String SITE_MANGAEDEN = "mangaeden";
	public static final String SITE_KISSMANGA = "kissmanga";
	public static final String SITE_GODMANGA = "godmanga";
	public static final String SITE_MANGAANIMEA = "mangaanimea";
	public static final String SITE_MANGABLE = "mangable";
	public static final String SITE_MANGAPARK = "mangapark";
	public static final String SITE_WOOTMANGA = "wootmanga";
	public static final String SITE_CMAX = "cmax";
    
	public static final String[] COLUMNS = {_ID, NAME, ABSTRACT, TYPE, LAST_UPDATE, ERROR, TOTAL, PHOTO,
											SITE_MANGASKY, SITE_MANGAREADER, SITE_MANGAHERE, SITE_TENMANGA,
											SITE_MANGAEDEN, SITE_KISSMANGA, SITE_GODMANGA, SITE_MANGAANIMEA,
											SITE_MANGABLE, SITE_MANGAPARK, SITE_WOOTMANGA, SITE_CMAX };
 
    /**
     * Parallel to COLUMNS by index, twenty entries each; the last entry, INT, belongs to
     * SITE_CMAX, while the other site columns are TEXT.
     */
    public static final String[] COLUMN_TYPES = { "INTEGER PRIMARY KEY AUTOINCREMENT", FeedDataContract.TYPE_TEXT,
            FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_INT, FeedDataContract.TYPE_DATETIME, 
            FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_INT, FeedDataContract.TYPE_TEXT,
            FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT,
            FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT,
            FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT,
            FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_INT };

    public static final Uri FEEDS_URI = Uri.parse(FeedDataContract.CONTENT_PREFIX + FeedDataContract.AUTHORITY
            + "/feeds");

    /**
     * Yields a URI ending in feeds/<id>, which the provider matches as a single feed; deleting
     * through it also starts removal of that feed's entries.
     */
    public static final Uri getFeedUri(long feedId) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/feeds/" + feedId);
    }
    
    public static final Uri getFeedUri(String feedId) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/feeds/" + feedId);
    }
}
