/*
 * Serves the feeds, entries, sites and search tables of one SQLite database through content URIs.
 * A static UriMatcher turns each URI into a code, and delete, query and update each switch on that
 * code to pick a table and build a WHERE clause from path segments, such as a feed id, an entry id
 * or a download state, which is then ANDed with the caller's selection. insert accepts only the
 * four collection URIs that name a table directly or through a feed. onCreate opens the database
 * once and every operation reuses that handle, while the nested helper builds or extends the
 * tables from the column classes' parallel arrays.
 */
package cn.seldenex.hmanga.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import cn.seldenex.hmanga.channel.SiteManager;

public class FeedDataContentProvider extends ContentProvider {
    private static final String DATABASE_NAME = "manga.db";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on an existing database, which adds any
     * column listed in the column classes but absent from the file.
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * The search path doubles as the search table name, like the other path constants below.
     */
    private static final String SEARCH_PATH = "search";
    private static final int SEARCH_CODE = 21;
    
    /**
     * Joined in onUpgrade with a table, a column and a type, e.g. ALTER TABLE entries ADD bookmark
     * INT.
     */
    private static final String ALTER_TABLE = "ALTER TABLE ";
    private static final String ADD_COLUMN = " ADD ";
    
    /**
     * Match codes returned by uriMatcher; getType and insert throw for a URI that matches none of
     * them, while delete, query and update reach the database with no table chosen.
     */
    private static final int FEEDS_CODE = 1;
	private static final int FEED_ID_CODE = 2;
	private static final int FEED_ENTRIES_CODE = 3;
	private static final int FEED_ENTRY_CODE = 4;
	private static final int ENTRIES_CODE = 5;
    private static final int ENTRY_CODE = 6;
    private static final int DOWNLOADS_CODE = 7;
    private static final int DOWNLOAD_CODE = 8;
    private static final int DOWNLOADING_CODE = 9;
    private static final int DOWNLOADING_ITEM_CODE = 10;
    private static final int PAUSED_CODE = 11;
    private static final int PAUSED_ITEM_CODE = 12;
    private static final int FEED_DOWNLOADS_CODE = 13;
    private static final int FEED_DOWNLOAD_CODE = 14;
    private static final int FEED_DOWNLOADING_CODE = 15;
    private static final int FEED_DOWNLOADING_ITEM_CODE = 16;
    private static final int FEED_PAUSED_CODE = 17;
    private static final int FEED_PAUSED_ITEM_CODE = 18;
    
    private static final int SITES_CODE = 19;
    private static final int SITE_CODE = 20;
    
    /**
     * These strings are both URI path segments and table names, so renaming one changes the URI
     * scheme and also the table the helper creates.
     */
    private static final String FEEDS_PATH = "feeds";
    private static final String ENTRIES_PATH = "entries";
    private static final String SITES_PATH = "sites";
    
	/**
	 * Static and filled once in the initializer below; # matches one numeric path segment, so
	 * feeds/5/entries gives FEED_ENTRIES_CODE but feeds/abc/entries matches nothing.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Opened in onCreate and shared by every method, including the background thread that delete
	 * starts for a feed.
	 */
	private SQLiteDatabase db;

	static {
        uriMatcher.addURI(FeedDataContract.AUTHORITY, FEEDS_PATH, FEEDS_CODE);
        
		// Per-feed patterns: segment 1 is always the feed id and, in the item forms, segment 3 is
		// the entry _id.
		uriMatcher.addURI(FeedDataContract.AUTHORITY, FEEDS_PATH + "/#", FEED_ID_CODE);
		uriMatcher.addURI(FeedDataContract.AUTHORITY, FEEDS_PATH + "/#/" + ENTRIES_PATH, FEED_ENTRIES_CODE);
		uriMatcher.addURI(FeedDataContract.AUTHORITY, FEEDS_PATH + "/#/" + ENTRIES_PATH + "/#", FEED_ENTRY_CODE);

		uriMatcher.addURI(FeedDataContract.AUTHORITY, ENTRIES_PATH, ENTRIES_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, ENTRIES_PATH + "/#", ENTRY_CODE);
        // Downloads, downloading and paused are views of the entries table filtered by the
        // download column, not separate tables.
        uriMatcher.addURI(FeedDataContract.AUTHORITY, "downloads", DOWNLOADS_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, "downloads/#", DOWNLOAD_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, "downloading", DOWNLOADING_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, "downloading/#", DOWNLOADING_ITEM_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, "paused", PAUSED_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, "paused/#", PAUSED_ITEM_CODE);
        
        uriMatcher.addURI(FeedDataContract.AUTHORITY, FEEDS_PATH + "/#/downloads",
        		FEED_DOWNLOADS_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, FEEDS_PATH + "/#/downloads/#",
        		FEED_DOWNLOAD_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, FEEDS_PATH + "/#/downloading",
        		FEED_DOWNLOADING_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, FEEDS_PATH + "/#/downloading/#",
        		FEED_DOWNLOADING_ITEM_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, FEEDS_PATH + "/#/paused",
        		FEED_PAUSED_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, FEEDS_PATH + "/#/paused/#",
        		FEED_PAUSED_ITEM_CODE);
        
        uriMatcher.addURI(FeedDataContract.AUTHORITY, SITES_PATH, SITES_CODE);
        uriMatcher.addURI(FeedDataContract.AUTHORITY, SITES_PATH + "/#", SITE_CODE);

        uriMatcher.addURI(FeedDataContract.AUTHORITY, SEARCH_PATH, SEARCH_CODE);
    }

	/**
	 * Runs each row through insert inside one transaction. If insert throws for a URI it does not
	 * accept, setTransactionSuccessful is skipped and endTransaction rolls back every row added so
	 * far; a row that db.insert merely fails to add does not stop the loop.
	 */
	@Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
    	db.beginTransaction();
    	try {
        for (int i = 0; i < values.length; i++)
        {
        	insert(uri, values[i]);
        }
        db.setTransactionSuccessful();
    	} finally {
        db.endTransaction();
    	}
        // Returns the number of values passed in, not the number of rows actually inserted.
        return values.length;
    }

	/**
	 * Builds the WHERE clause from the URI and the selection, then deletes from the chosen table
	 * and returns the row count that db.delete reports.
	 */
	@Override
	public int delete(Uri uri, final String selection, String[] selectionArgs) {
		int uriType = uriMatcher.match(uri);
        String table = null;
        StringBuilder where = new StringBuilder();
        // download column: 1 = downloaded, 2 = paused, 3 = downloading
        switch (uriType)
        {
            case FEEDS_CODE:
                table = FEEDS_PATH;
                break;
                
            case FEED_ID_CODE:
                // The path segments of feeds/5 are [feeds, 5], so get(1) is the feed id.
                final String feedId = uri.getPathSegments().get(1);
                // Removes the feed's entries on a separate thread by re-entering delete with
                // feeds/<id>/entries, which matches FEED_ENTRIES_CODE; the feed row itself is
                // deleted on the calling thread, and the entries removed are not counted in the
                // return value.
                new Thread() {
                    @Override
                    public void run() {
						delete(EntryColumns.getFeedEntriesUri(feedId), null, null);
                    }
                }.start();
                where.append(FeedColumns._ID).append('=').append(feedId);
                table = FEEDS_PATH;

                break;
                
            case FEED_ENTRIES_CODE:
                where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
                table = ENTRIES_PATH;
                break;
            	
            // For feeds/5/entries/12 the segments are [feeds, 5, entries, 12], giving feedid=5 AND
            // _id=12; the downloads, downloading and paused item forms use the same positions and
            // add no download filter here.
            case FEED_ENTRY_CODE:
            case FEED_DOWNLOAD_CODE:
            case FEED_DOWNLOADING_ITEM_CODE:
            case FEED_PAUSED_ITEM_CODE:
                where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
                where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(3));
                table = ENTRIES_PATH;
                break;
            	
            // No WHERE clause is added, so with an empty selection every entry row is deleted.
            case ENTRIES_CODE:
                table = ENTRIES_PATH;
                break;

            case ENTRY_CODE:
                where.append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
                table = ENTRIES_PATH;
                break;
                
            case DOWNLOADS_CODE:
            	table = ENTRIES_PATH;
            	where.append(EntryColumns.DOWNLOAD).append("=1");
            	break; 
                
            // The item forms combine the state filter with the entry id, so an entry in another
            // state is not deleted even when its _id matches.
            case DOWNLOAD_CODE:
            {
            	where.append(EntryColumns.DOWNLOAD).append("=1");
            	where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	 
                table = ENTRIES_PATH;
                break;
            }
                
            case DOWNLOADING_CODE:
            	table = ENTRIES_PATH;
            	where.append(EntryColumns.DOWNLOAD).append("=3");
            	break;
            	
            case DOWNLOADING_ITEM_CODE:
            {
            	where.append(EntryColumns.DOWNLOAD).append("=3");
            	where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	
            	table = ENTRIES_PATH;
            	break;
            }
                
            case PAUSED_CODE:
            	table = ENTRIES_PATH;
            	where.append(EntryColumns.DOWNLOAD).append("=2");
            	break;
            	
            case PAUSED_ITEM_CODE:
            {
            	where.append(EntryColumns.DOWNLOAD).append("=2");
            	where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	
            	table = ENTRIES_PATH;
            	break;
            }

            case FEED_DOWNLOADS_CODE:
            	where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
            	where.append(" AND ").append(EntryColumns.DOWNLOAD).append("=1");
            	
            	table = ENTRIES_PATH;
                break;
                
            case FEED_DOWNLOADING_CODE:
            	where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
            	where.append(" AND ").append(EntryColumns.DOWNLOAD).append("=3");
            	
            	table = ENTRIES_PATH;
                break;
                
            case FEED_PAUSED_CODE:
            	where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
            	where.append(" AND ").append(EntryColumns.DOWNLOAD).append("=2");
            	
            	table = ENTRIES_PATH;
                break;
                
            case SITES_CODE:
                table = SITES_PATH;
                break;
                
            // Filters on the row _id, not on the site column.
            case SITE_CODE:
            	where.append(SiteColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	
            	table = SITES_PATH;
            	break;
            	
            case SEARCH_CODE:
                table = SEARCH_PATH;
                break;
        }

        // The caller's selection is ANDed after the URI clause without parentheses, so that AND
        // binds before any OR inside the selection; selectionArgs fill only the selection's ?
        // placeholders, since the URI clause has none.
        if(!TextUtils.isEmpty(selection))
        {
        	if(where.length() > 0)
        	{
        		where.append(" AND ");
        	}
        	where.append(selection);
        }
        
        return db.delete(table, where.toString(), selectionArgs);
	}

	/**
	 * Returns custom MIME strings: dir types for collection URIs and item types for URIs ending in
	 * an id. The per-feed item forms of downloads, downloading and paused report the entry item
	 * type, like FEED_ENTRY_CODE.
	 */
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri))
        {
            case FEEDS_CODE:
                return "hmanga.android.cursor.dir/hmanga.feeddata.feed";

            case ENTRIES_CODE:
            case FEED_ENTRIES_CODE:
            case DOWNLOADS_CODE:
            case FEED_DOWNLOADS_CODE:
            case DOWNLOADING_CODE:
            case FEED_DOWNLOADING_CODE:
            case PAUSED_CODE:
            case FEED_PAUSED_CODE:
                return "hmanga.android.cursor.dir/hmanga.feeddata.entry";

            case FEED_ID_CODE:
                return "hmanga.android.cursor.item/hmanga.feeddata.feed";

            case FEED_ENTRY_CODE:
            case ENTRY_CODE:
            case DOWNLOAD_CODE:
            case FEED_DOWNLOAD_CODE:
            case DOWNLOADING_ITEM_CODE:
            case FEED_DOWNLOADING_ITEM_CODE:
            case PAUSED_ITEM_CODE:
            case FEED_PAUSED_ITEM_CODE:
                return "hmanga.android.cursor.item/hmanga.feeddata.entry";

            case SITES_CODE:
                return "hmanga.android.cursor.dir/hmanga.feeddata.site";
                
            case SITE_CODE:
                return "hmanga.android.cursor.item/hmanga.feeddata.site";
                
            case SEARCH_CODE:
            	return "hmanga.android.cursor.dir/hmanga.feeddata.search";
        }
        // Reached for any URI the matcher did not recognise, since every matched code returns
        // above.
        throw new IllegalArgumentException("Unknown URI: " + uri);
	}
	
	/**
	 * Inserts into the table named by a collection URI and returns that URI with the new row id
	 * appended, or null when db.insert reports -1. Item URIs and the downloads, downloading and
	 * paused views fall to the default case and are rejected.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = -1;
        Uri rowUri = null;
        
        switch (uriMatcher.match(uri))
        {
        case FEEDS_CODE:
        {
            rowId = db.insert(FEEDS_PATH, null, values);
            break;
        }

        case FEED_ENTRIES_CODE:
        {
            // Overwrites any feed id in values with the id from the path, so the row always
            // belongs to the feed in the URI; the caller's ContentValues object is changed as
            // well.
            values.put(EntryColumns.FEED_ID, uri.getPathSegments().get(1));
            rowId = db.insert(ENTRIES_PATH, null, values);
            break;
        }
            
        case SITES_CODE:
        {
        	rowId = db.insert(SITES_PATH, null, values);
        	break;
        }
            
        case SEARCH_CODE:
        {
        	rowId = db.insert(SEARCH_PATH, null, values);
        	break;
        }
        	
        default:
            throw new IllegalArgumentException("Illegal insert");
        }

        // For example, inserting into feeds/5/entries as row 12 returns feeds/5/entries/12, which
        // matches FEED_ENTRY_CODE and can be queried directly.
        if (rowId > -1) {
            rowUri = ContentUris.withAppendedId(uri, rowId);
        }
        
        return rowUri;
	}

	/**
	 * Creates the storage directory first, ignoring both its result and any exception, then opens
	 * the database, which runs the helper's onCreate or onUpgrade when the file is new or its
	 * version is older.
	 */
	@Override
	public boolean onCreate() {
		try {
			new File(SiteManager.ROOT_PATH).mkdir();
		} catch (Exception ex) {}
		db = new FeedDatabaseHelper(getContext(), DATABASE_NAME, DATABASE_VERSION)
            .getWritableDatabase();
		
		return db != null;
	}

	/**
	 * Chooses the table and URI filter as delete does, but hands the filter to
	 * SQLiteQueryBuilder.appendWhere, which ANDs it with the caller's selection when the query is
	 * built; selectionArgs again fill only the selection's placeholders.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
        int uriType = uriMatcher.match(uri);
        String table = null;
        StringBuilder where = new StringBuilder();
        switch (uriType)
        {
            case FEEDS_CODE:
                table = FEEDS_PATH;
                break;
                
            case FEED_ID_CODE:
                where.append(FeedColumns._ID).append('=').append(uri.getPathSegments().get(1));
                table = FEEDS_PATH;
                break;

            case FEED_ENTRIES_CODE:
                where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
                table = ENTRIES_PATH;
                break;
            	
            // Uses the same segment positions as delete: feeds/5/paused/9 gives feedid=5 AND
            // _id=9, with no download-state test.
            case FEED_ENTRY_CODE:
            case FEED_DOWNLOAD_CODE:
            case FEED_DOWNLOADING_ITEM_CODE:
            case FEED_PAUSED_ITEM_CODE:
                where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
                where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(3));
                table = ENTRIES_PATH;
                break;
            	
            case ENTRIES_CODE:
                table = ENTRIES_PATH;
                break;

            case ENTRY_CODE:
                where.append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
                table = ENTRIES_PATH;
                break;
                
            case FEED_DOWNLOADS_CODE:
            	where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
            	where.append(" AND ").append(EntryColumns.DOWNLOAD).append("=1");
            	
            	table = ENTRIES_PATH;
                break;
            	
            case DOWNLOADS_CODE:
            	table = ENTRIES_PATH;
            	where.append(EntryColumns.DOWNLOAD).append("=1");
            	break; 
             	
            case DOWNLOAD_CODE:
            {
            	where.append(EntryColumns.DOWNLOAD).append("=1");
            	where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	 
                table = ENTRIES_PATH;
                break;
            }
                
            case FEED_DOWNLOADING_CODE:
            	where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
            	where.append(" AND ").append(EntryColumns.DOWNLOAD).append("=3");
            	
            	table = ENTRIES_PATH;
                break;
                
            case DOWNLOADING_CODE:
            	table = ENTRIES_PATH;
            	where.append(EntryColumns.DOWNLOAD).append("=3");
            	break;
            	
            case DOWNLOADING_ITEM_CODE:
            {
            	where.append(EntryColumns.DOWNLOAD).append("=3");
            	where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	
            	table = ENTRIES_PATH;
            	break;
            }
                
            case FEED_PAUSED_CODE:
            	where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
            	where.append(" AND ").append(EntryColumns.DOWNLOAD).append("=2");
            	
            	table = ENTRIES_PATH;
                break;
                
            case PAUSED_CODE:
            	table = ENTRIES_PATH;
            	where.append(EntryColumns.DOWNLOAD).append("=2");
            	break;
            	
            case PAUSED_ITEM_CODE:
            {
            	where.append(EntryColumns.DOWNLOAD).append("=2");
            	where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	
            	table = ENTRIES_PATH;
            	break;
            }
            	
            case SITES_CODE:
            	table = SITES_PATH;
            	break;
            	
            case SITE_CODE:
            	where.append(SiteColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	table = SITES_PATH;
            	break;
            	
            case SEARCH_CODE:
                table = SEARCH_PATH;
                break;
        }
        
        qb.setTables(table);

        // appendWhere is skipped for an empty clause, so collection URIs such as feeds or sites
        // return rows filtered only by the selection.
        if (where.length() > 0) {
            qb.appendWhere(where);
        }
        // No GROUP BY or HAVING is used; sortOrder passes through unchanged.
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	/**
	 * Applies values to the rows chosen by the URI clause plus the selection, built as in delete,
	 * and returns the count that db.update reports. FEEDS_CODE, ENTRIES_CODE, SITES_CODE and
	 * SEARCH_CODE add no clause, so an empty selection updates every row of that table.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int uriType = uriMatcher.match(uri);
        String table = null;
        StringBuilder where = new StringBuilder();
        switch (uriType)
        {
            case FEEDS_CODE:
                table = FEEDS_PATH;
                break;
            	
            case FEED_ID_CODE:
                where.append(FeedColumns._ID).append('=').append(uri.getPathSegments().get(1));
                table = FEEDS_PATH;
                break;
                
            case FEED_ENTRIES_CODE:
                where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
                table = ENTRIES_PATH;
                break;
            	
            case FEED_ENTRY_CODE:
            case FEED_DOWNLOAD_CODE:
            case FEED_DOWNLOADING_ITEM_CODE:
            case FEED_PAUSED_ITEM_CODE:
                where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
                where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(3));
                table = ENTRIES_PATH;
                break;
            	
            case ENTRIES_CODE:
                table = ENTRIES_PATH;
                break;

            case ENTRY_CODE:
            {
                where.append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
                table = ENTRIES_PATH;
                break;
            }
            	
            // Changing the download column through an item URI such as downloads/7 still works,
            // because the state filter is tested against the row before the new value is written.
            case DOWNLOAD_CODE:
            {
            	where.append(EntryColumns.DOWNLOAD).append("=1");
            	where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	 
                table = ENTRIES_PATH;
                break;
            }    
                
            case DOWNLOADING_ITEM_CODE:
            {
            	where.append(EntryColumns.DOWNLOAD).append("=3");
            	where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	
            	table = ENTRIES_PATH;
            	break;
            }    
                
            case PAUSED_ITEM_CODE:
            {
            	where.append(EntryColumns.DOWNLOAD).append("=2");
            	where.append(" AND ").append(EntryColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	
            	table = ENTRIES_PATH;
            	break;
            }
            	
            case FEED_DOWNLOADS_CODE:
            	where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
            	where.append(" AND ").append(EntryColumns.DOWNLOAD).append("=1");
            	
            	table = ENTRIES_PATH;
                break;
                
            case FEED_DOWNLOADING_CODE:
            	where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
            	where.append(" AND ").append(EntryColumns.DOWNLOAD).append("=3");
            	
            	table = ENTRIES_PATH;
                break;
                
            case FEED_PAUSED_CODE:
            	where.append(EntryColumns.FEED_ID).append('=').append(uri.getPathSegments().get(1));
            	where.append(" AND ").append(EntryColumns.DOWNLOAD).append("=2");
            	
            	table = ENTRIES_PATH;
                break;
                
            case DOWNLOADS_CODE:
            	table = ENTRIES_PATH;
            	where.append(EntryColumns.DOWNLOAD).append("=1");
            	break; 
                
            case DOWNLOADING_CODE:
            	table = ENTRIES_PATH;
            	where.append(EntryColumns.DOWNLOAD).append("=3");
            	break;
                
            case PAUSED_CODE:
            	table = ENTRIES_PATH;
            	where.append(EntryColumns.DOWNLOAD).append("=2");
            	break;
            	
            case SITES_CODE:
            	table = SITES_PATH;
            	break;
            	
            case SITE_CODE:
            	where.append(SiteColumns._ID).append('=').append(uri.getPathSegments().get(1));
            	table = SITES_PATH;
            	break;
            case SEARCH_CODE:
                table = SEARCH_PATH;
                break;
        }
        
        // Combined as in delete: the selection follows an AND, with no parentheses added.
        if(!TextUtils.isEmpty(selection))
        {
        	if(where.length() > 0)
        	{
        		where.append(" AND ").append(selection);
        	}
        	else
        	{
        		where.append(selection);
        	}
        }

        return db.update(table, values, where.toString(), selectionArgs);
	}

	/**
	 * Creates the four tables from the column classes, and on upgrade adds the columns that an
	 * older database lacks.
	 */
	private static class FeedDatabaseHelper extends SQLiteOpenHelper {
		/**
		 * The three arrays are parallel: index t picks a table, its column list and its type list,
		 * so feeds uses FeedColumns at 0 and search uses SearchColumns at 3.
		 */
		private static final String[] TABLES = { FEEDS_PATH, ENTRIES_PATH, SITES_PATH, SEARCH_PATH };
		private static final String[][] COLUMNS = { FeedColumns.COLUMNS, EntryColumns.COLUMNS, SiteColumns.COLUMNS,
				SearchColumns.COLUMNS };
		private static final String[][] COLUMN_TYPES = { FeedColumns.COLUMN_TYPES, EntryColumns.COLUMN_TYPES,
				SiteColumns.COLUMN_TYPES, SearchColumns.COLUMN_TYPES };

		FeedDatabaseHelper(Context context, String name, int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
			for (int t = 0; t < TABLES.length; t++) {
				createTable(database, t);
			}
		}

		/**
		 * Builds one CREATE TABLE from the parallel arrays; for sites it yields CREATE TABLE sites
		 * (_id INTEGER PRIMARY KEY AUTOINCREMENT, site INT, speed INT, ticket INT).
		 */
		private void createTable(SQLiteDatabase database, int t) {
			StringBuilder sql = new StringBuilder("CREATE TABLE ").append(TABLES[t]).append(" (");
			// COLUMN_TYPES[t] must be at least as long as COLUMNS[t], or index i runs past its
			// end.
			for (int i = 0; i < COLUMNS[t].length; i++) {
				sql.append(i > 0 ? ", " : "").append(COLUMNS[t][i]).append(' ').append(COLUMN_TYPES[t][i]);
			}
			database.execSQL(sql.append(')').toString());
		}

		/**
		 * Brings every table up to the current column lists by inspecting the file rather than
		 * replaying steps, so it adds only what is missing and never drops, renames or retypes an
		 * existing column.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			for (int t = 0; t < TABLES.length; t++) {
				Cursor info = database.rawQuery("PRAGMA table_info(" + TABLES[t] + ")", null);
				if (info.getCount() == 0) {
					info.close();
					createTable(database, t);
					continue;
				}
				java.util.Set<String> present = new java.util.HashSet<String>();
				while (info.moveToNext()) {
					present.add(info.getString(info.getColumnIndex("name")));
				}
				info.close();
				for (int i = 0; i < COLUMNS[t].length; i++) {
					// Only absent names are added, one ALTER per column, e.g. ALTER TABLE entries
					// ADD cnum INT; an upgrade run twice adds nothing the second time.
					if (!present.contains(COLUMNS[t][i])) {
						database.execSQL(ALTER_TABLE + TABLES[t] + ADD_COLUMN + COLUMNS[t][i] + ' ' + COLUMN_TYPES[t][i]);
					}
				}
			}
		}
	}
}
