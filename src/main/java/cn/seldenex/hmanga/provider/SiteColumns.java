/*
 * Defines the sites table of integer site, speed and ticket columns and builds the URIs that the
 * provider maps to all sites or to one row by _id.
 */
package cn.seldenex.hmanga.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class SiteColumns implements BaseColumns {
	public static final String SITE = "site";
    public static final String SPEED = "speed";
    public static final String TICKET = "ticket";
    
	public static final String[] COLUMNS = {_ID, SITE, SPEED, TICKET};
    public static final String[] COLUMN_TYPES = { "INTEGER PRIMARY KEY AUTOINCREMENT", FeedDataContract.TYPE_INT,
            FeedDataContract.TYPE_INT, FeedDataContract.TYPE_INT };
    
    public static final Uri SITES_URI = Uri.parse(FeedDataContract.CONTENT_PREFIX + FeedDataContract.AUTHORITY
            + "/sites");
    
    /**
     * The argument is the row _id, not the site column: a URI ending in sites/4 deletes, queries
     * or updates the row whose _id is 4.
     */
    public static final Uri getSiteUri(long site) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/sites/" + site);
    }
    
    public static final Uri getSiteUri(String site) {
        return Uri.parse("content://cn.seldenex.hmanga.provider.FeedData/sites/" + site);
    }
}
