/*
 * Defines the search table, which holds a hit value, a name, a chapter number, a photo and a done
 * flag plus one text column per site key. It also gives the URI that the provider maps to that
 * table for insert, query, update and delete.
 */
package cn.seldenex.hmanga.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class SearchColumns implements BaseColumns {
    public static final String HIT = "hit";
    public static final String NAME = "name";
    /**
     * Stored as chapternum, a different column name from the entries table's cnum, and typed TEXT
     * here.
     */
    public static final String CHAPTER_NUM = "chapternum";
    public static final String PHOTO = "photo";
    public static final String DONE = "done";
    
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
	
	/**
	 * Seventeen names, read by index together with COLUMN_TYPES; unlike the feeds table, there is
	 * no SITE_CMAX column.
	 */
	public static final String[] COLUMNS = {_ID, HIT, NAME, CHAPTER_NUM, PHOTO, DONE,
											SITE_MANGASKY, SITE_MANGAREADER, SITE_MANGAHERE, SITE_TENMANGA,
											SITE_MANGAEDEN, SITE_KISSMANGA, SITE_GODMANGA, SITE_MANGAANIMEA,
											SITE_MANGABLE, SITE_MANGAPARK, SITE_WOOTMANGA};
    
    public static final String[] COLUMN_TYPES = { "INTEGER PRIMARY KEY AUTOINCREMENT", FeedDataContract.TYPE_INT,
    	FeedDataContract.TYPE_TEXT,	FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_INT,
    	FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT,
    	FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT, 
    	FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT, FeedDataContract.TYPE_TEXT};

    /**
     * The provider matches only this one URI for searches, with no per-row form, so single rows
     * are chosen through the selection argument.
     */
    public static final Uri SEARCH_URI = Uri.parse(FeedDataContract.CONTENT_PREFIX + FeedDataContract.AUTHORITY
            + "/search");
}
