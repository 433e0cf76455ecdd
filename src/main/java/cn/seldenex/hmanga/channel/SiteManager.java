/*
 * Coordinates manga sources, stored feeds and on-disk chapter caches through the app's content
 * provider. Each source has a row in the sites table with a speed and a ticket count; initSites
 * seeds missing rows, and the load paths pick rows with tickets in ascending speed, building a
 * MangaSite for each through selectSite into the shared site field. updateTickets refills tickets
 * according to speed when none are left or a load falls short, and failed loads are retried a
 * bounded number of times. Feed changes push the current channel list to the Parse installation,
 * and folder moves are confined beneath ROOT_PATH.
 */
package cn.seldenex.hmanga.channel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import cn.seldenex.hmanga.AppConstants;
import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.provider.FeedColumns;
import cn.seldenex.hmanga.provider.SearchColumns;
import cn.seldenex.hmanga.provider.SiteColumns;

import com.parse.ParseInstallation;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SiteManager {
    public static final int SITE_ID_0 = 0;
    public static final int SITE_ID_1 = 1;
    public static final int SITE_ID_2 = 2;
    public static final int SITE_ID_3 = 3;
    public static final int SITE_ID_4 = 4;
    public static final int SITE_ID_5 = 5;
    public static final int SITE_ID_6 = 6;
    public static final int SITE_ID_7 = 7;
    public static final int SITE_ID_8 = 8;
    public static final int SITE_ID_9 = 9;
    public static final int SITE_ID_10 = 10;
    public static final int SITE_ID_11 = 11;
    public static final String EMPTY = "";
    /**
     * Hidden folder on external storage; every cache, trash and root path below is built on it,
     * and isInsideRoot compares against its canonical form.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".hmanga" + File.separator;
    /**
     * SITE_IDS, SITE_SPEEDS and SITE_TICKETS are parallel arrays read by index in initSites, so
     * they must keep the same length and order; for example, index 6 pairs SITE_ID_8 with speed
     * 25000 and one ticket.
     */
    public static final int[] SITE_IDS = {SITE_ID_1, SITE_ID_3, SITE_ID_4, SITE_ID_5, SITE_ID_6, SITE_ID_7, SITE_ID_8, SITE_ID_9, SITE_ID_10, SITE_ID_11};
    public static final int[] SITE_SPEEDS = {20000, 25000, 18000, 18000, 20000, 20000, 25000, 25000, 20000, 20000};
    public static final int[] SITE_TICKETS = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    private Context context = null;
    /**
     * Holds the MangaSite chosen by the latest selectSite call; checkPage, loadSite and the load
     * and download methods read it, so results on one instance depend on which site was selected
     * last.
     */
    private MangaSite site = null;

    public SiteManager(Context c) {
        context = c;
    }

    /**
     * Only SITE_ID_8 maps to a class here; any other id sets site to null, which every caller
     * checks before using it.
     */
    private void selectSite(int sid) {
        switch (sid) {
            case SITE_ID_8:
                site = new MangaAnimeaSite(context);
                break;
            default:
                site = null;
                break;
        }
    }
	
	/**
	 * Returns true whether or not a site was selected; url reaches setUp only when the id maps to
	 * a site.
	 */
	public boolean loadSite(int sid, String url) {
		if (AppConstants.TEST_MODE) {
			// reads the rows of this site without using them
			Cursor sc = context.getContentResolver().query(SiteColumns.SITES_URI, new String[] {"_id", "speed", "ticket"}, "site=?", new String[] {Integer.toString(sid)}, null);
			while (sc.moveToNext()) {
				int _id = sc.getInt(0);
				int speed = sc.getInt(1);
				int ticket = sc.getInt(2);
			}
			sc.close();
		}
		selectSite(sid);
		if (site != null) site.setUp(url);
		return true;
	}
	
	public void saveFavorite(long id) {
		// Column positions matter: index 0 is the name, and indexes 4 to 14 are the per-site
		// columns copied into the new feed below.
		Cursor sc = context.getContentResolver().query(SearchColumns.SEARCH_URI, new String[]{"name", "hit", "chapternum", "photo", "mangasky", "mangareader", "mangahere", "tenmanga", "mangaeden", "kissmanga", "godmanga", "mangaanimea", "mangable", "mangapark", "wootmanga"}, "_id=?", new String[] {Long.toString(id)}, null);
        if (sc != null) {
            if (sc.getCount() > 0) {
        		sc.moveToFirst();
                String name = sc.getString(0);
            	Cursor fc = context.getContentResolver().query(FeedColumns.FEEDS_URI, null, "name=?", new String[] {name}, null);
            	// A feed is added only when no feed with that name exists, so saving the same
            	// search twice produces one feed; type 0 and total 0 start it without an update
            	// mark.
            	if (fc == null || fc.getCount() <= 0) {
            		String mangasky = sc.getString(4);
            		String mangareader = sc.getString(5);
            		String mangahere = sc.getString(6);
            		String tenmanga = sc.getString(7);
            		String mangaeden = sc.getString(8);
            		String kissmanga = sc.getString(9);
            		String godmanga = sc.getString(10);
            		String mangaanimea = sc.getString(11);
            		String mangable = sc.getString(12);
            		String mangapark = sc.getString(13);
            		String wootmanga = sc.getString(14);

            		ContentValues v = new ContentValues();
    				v.put("name", name);
    				v.put("abstract", name);
    				v.put("type", 0);
    				v.put("total", 0);
    				v.put("mangasky", mangasky);
    				v.put("mangareader", mangareader);
    				v.put("mangahere", mangahere);
    				v.put("tenmanga", tenmanga);
    				v.put("mangaeden", mangaeden);
    				v.put("kissmanga", kissmanga);
    				v.put("godmanga", godmanga);
    				v.put("mangaanimea", mangaanimea);
    				v.put("mangable", mangable);
    				v.put("mangapark", mangapark);
    				v.put("wootmanga", wootmanga);

    				context.getContentResolver().insert(FeedColumns.FEEDS_URI, v);
    				v.clear();
            	}
            	if (fc != null) fc.close();
            }
            
        	sc.close();
        }

        // The channel list is pushed even when nothing was inserted; saveInBackground returns
        // without waiting for the upload.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("channels", getChannels());
        installation.saveInBackground();
	}
	
	public long getMangaId(String name) {
		Cursor c = context.getContentResolver().query(FeedColumns.FEEDS_URI, null, "name=?", new String[] {name}, null);
        if (c != null && c.getCount() > 0) {
    		c.moveToFirst();
            // Returns the _id of the first feed with this name, or -1 when none matches or the
            // query yields no cursor.
            long feedId = c.getLong(c.getColumnIndex("_id"));
        	c.close();
        	return feedId;
        }
        if (c != null) c.close();
        return -1;
	}
	
	public void markForUpdate(String feedId) {
		ContentValues fi = new ContentValues();
		fi.put("type", 1);
		// A null feedId updates every feed row, otherwise only that feed; type 1 marks a feed for
		// update and clearUpdateMark writes 0.
		context.getContentResolver().update(feedId == null ? FeedColumns.FEEDS_URI : FeedColumns.getFeedUri(feedId), fi, null, null);
		fi.clear();
	}
	
	public void clearUpdateMark(String feedId) {
		ContentValues fi = new ContentValues();
		fi.put("type", 0);
		context.getContentResolver().update(feedId == null ? FeedColumns.FEEDS_URI : FeedColumns.getFeedUri(feedId), fi, null, null);
		fi.clear();
	}
	
	public void initSites() {
		// A row is inserted only for a configured site that has none, so repeated calls neither
		// duplicate rows nor reset the speed or tickets of existing rows.
		for (int i = 0, j = SITE_SPEEDS.length; i < j; i++) {
			Cursor cur = context.getContentResolver().query(SiteColumns.SITES_URI, null, "site=?", new String[] {Integer.toString(SITE_IDS[i])}, null);
	    	if (cur.moveToFirst() == false) {
	    		ContentValues fi = new ContentValues();
	    		fi.put("site", SITE_IDS[i]);
	    		fi.put("speed", SITE_SPEEDS[i]);
	    		fi.put("ticket", SITE_TICKETS[i]);
				context.getContentResolver().insert(SiteColumns.SITES_URI, fi);
				fi.clear();
			}
		    cur.close();
		}
	}
	
	// reads all site rows without using them
	private void logSites() {
        Cursor sc = context.getContentResolver().query(SiteColumns.SITES_URI, new String[] {"_id", "site", "speed", "ticket"}, null, null, "speed");
        while (sc.moveToNext()) {
    		int _id = sc.getInt(0);
    		int name = sc.getInt(1);
    		int speed = sc.getInt(2);
    		int ticket = sc.getInt(3);
        }
        sc.close();
	}
	
	/**
	 * Rows are read in ascending speed, and lower speed values earn more tickets; negative tickets
	 * are first clamped to 0. Outside test mode, speed 20000 with 3 tickets becomes 9, and with 8
	 * tickets becomes 14, capped to 12; speed 70000 gains one ticket up to 2.
	 */
	private void updateTickets() {
        Cursor sc = context.getContentResolver().query(SiteColumns.SITES_URI, new String[] {"_id", "site", "speed", "ticket"}, null, null, "speed");
        while (sc.moveToNext()) {
    		int site = sc.getInt(1);
    		int speed = sc.getInt(2);
    		int ticket = sc.getInt(3);
    		if (ticket < 0) ticket = 0;
        	if (AppConstants.TEST_MODE) {
	    		if (speed < 10000) {
	    			if (++ticket > 2) ticket = 2;
	    		} else {
	    			if (++ticket > 1) ticket = 1;
	    		}
        	} else {
	    		if (speed < 15000) {
	    			ticket += 10;
	    			if (ticket > 20) ticket = 20;
	    		} else if (speed < 30000) {
	    			ticket += 6;
	    			if (ticket > 12) ticket = 12;
	    		} else if (speed < 60000) {
	    			ticket += 3;
	    			if (ticket > 6) ticket = 6;
	    		} else {
	    			if (++ticket > 2) ticket = 2;
	    		}
        	}
    		ContentValues fi = new ContentValues();
    		fi.put("ticket", ticket);
			// Each row's new ticket count is written back keyed by its site id.
			context.getContentResolver().update(SiteColumns.SITES_URI, fi, "site=?", new String[] {Integer.toString(site)});
			fi.clear();
        }
        sc.close();
	}
	
	public void removeFeed(long id) {
		ContentValues v = new ContentValues();
		// download is reset to "0" on the feed's entries before those entries are deleted, then
		// the feed row itself goes and the channel list is republished without it.
		v.put("download", "0");
		context.getContentResolver().update(EntryColumns.ENTRIES_URI, v, "feedid=?", new String[] {Long.toString(id)});
		v.clear();
		context.getContentResolver().delete(EntryColumns.ENTRIES_URI, "feedid=?", new String[] {Long.toString(id)});
		context.getContentResolver().delete(FeedColumns.FEEDS_URI, "_id=?", new String[] {Long.toString(id)});

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("channels", getChannels());
        installation.saveInBackground();
	}
	
	public List getChannels() {
		List ch = new ArrayList();
		Cursor fc = context.getContentResolver().query(FeedColumns.FEEDS_URI, null, null, null, null);
		if (fc != null) {
			while (fc.moveToNext()) {
				String name = fc.getString(fc.getColumnIndex("name"));
				// Keeps only ASCII letters, so "One Piece 2!" becomes "OnePiece".
				name = name.replaceAll("[^A-Za-z]+", "");
				ch.add(name);
			}
			fc.close();
		}
		
        // One shard channel is added with a random number from 0 to 255, padded to four digits, so
        // 42 gives "Shard0042"; the shard can differ on each call.
        int rd = new Random().nextInt(256);
		DecimalFormat df = new DecimalFormat("0000");
		ch.add("Shard" + df.format(rd));
		return ch;
	}

	public void downloadChapter(String feedId, String category, String chapter) {
		downloadWithRetry(feedId, category, chapter, 0);
	}
	
	public boolean isStale(String category) {
        boolean isStale = false;
    	// category is used as the feed id here. A feed counts as stale when its error column is
    	// set or more than 200000 ms (200 seconds) have passed since lastupdate; an unknown feed
    	// returns false.
    	Cursor c = context.getContentResolver().query(FeedColumns.getFeedUri(category), new String[] {"lastupdate", "error"}, null, null, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                long currentTime = System.currentTimeMillis();
                long lastUpdate= c.getLong(c.getColumnIndex("lastupdate"));
                String error = c.getString(c.getColumnIndex("error"));
                if (error != null || currentTime > lastUpdate + 200000L) isStale = true;
            }
            c.close();
        }
        return isStale;
	}
	
	public boolean loadPage(String feedId, String category) {
		return tryLoadChapters(feedId, category, 0);
	}
	
	public boolean loadPageWithSite(String feedId, String category, String chapter) {
		return tryFetchPage(feedId, category, chapter, 0);
	}
	
	public void markDone() {
		ContentValues ci = new ContentValues();
        ci.put("done", 1);
        // No selection is given, so every search row is marked done.
        context.getContentResolver().update(SearchColumns.SEARCH_URI, ci, null, null);
        ci.clear();
	}
	
	public static void moveToTrash(String category) {
		File oaf = new File(getRootPath(category));
		File naf = new File(getTrashRoot(category));
		// Both paths are resolved against the canonical root first; a category whose ".." segments
		// lead outside ROOT_PATH makes the method return without moving anything.
		if (!isInsideRoot(oaf) || !isInsideRoot(naf)) return;
		naf.mkdirs();
		oaf.renameTo(naf);
	}
	
	/**
	 * Depth-first: children are removed before the directory itself, and a path that does not
	 * exist falls straight through to delete, which returns false.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.exists()) {
			File[] contents = fileOrDirectory.listFiles();
			if (contents == null) return true;
			for (int i = 0; i < contents.length; i++) {
				if (contents[i].isDirectory()) {
					deleteRecursive(contents[i]);
				} else {
					contents[i].delete();
				}
			}
		}
		return fileOrDirectory.delete();
	}
	
	public boolean checkPage(String name, String chapter, String page) {
		boolean passed = true;
        // With no site selected, the page counts as present.
        if (site != null) passed = site.hasPage(name, chapter, page);
		return passed;
	}
	
	public static void moveToCache(String category, String chapter) {
		File oaf = new File(getCachePath(category, chapter));
		File naf = new File(getTrashPath(category, chapter));
		if (!isInsideRoot(oaf) || !isInsideRoot(naf)) return;
		naf.mkdirs();
		oaf.renameTo(naf);
	}

	/**
	 * Canonical paths resolve ".." segments and symlinks before the prefix test; the trailing
	 * separator stops a sibling such as ".hmanga2" from matching, and ROOT_PATH itself also fails.
	 * An IOException counts as outside.
	 */
	private static boolean isInsideRoot(File f) {
		try {
			String root = new File(ROOT_PATH).getCanonicalPath() + File.separator;
			return f.getCanonicalPath().startsWith(root);
		} catch (IOException e) {
			return false;
		}
	}

	public static String getRootPath(String category) {
		return ROOT_PATH + category;
	}
	
	public static String getCachePath(String category, String chapter) {
		return ROOT_PATH + category + File.separator + chapter;
	}
	
	public static String getTrashRoot(String category) {
		return ROOT_PATH + ".trash" + File.separator + category;
	}

	public static String getTrashPath(String category, String chapter) {
		return ROOT_PATH + ".trash" + File.separator + category + File.separator + chapter;
	}
	
	/**
	 * Walks sites with tickets in ascending speed. Once one load succeeds, completed stays true,
	 * so count also rises for each later eligible site whatever its own result, and the loop ends
	 * after the first success plus one more eligible site.
	 */
	private boolean tryLoadChapters(String feedId, String category, int times) {
		boolean completed = false;
		int count = 0;
		Cursor sc = context.getContentResolver().query(SiteColumns.SITES_URI, new String[] {"_id", "site", "speed", "ticket"}, "ticket>0", null, "speed");
		if (sc.getCount() <= 0) { // no available tickets, force an update to tickets
			updateTickets();
			sc.close();
	        sc = context.getContentResolver().query(SiteColumns.SITES_URI, new String[] {"_id", "site", "speed", "ticket"}, "ticket>0", null, "speed");
		}
        // If refilling still leaves no site with tickets, this loop does nothing and the method
        // falls through to the retry below.
        while (sc.moveToNext() && count < 2) {
    		int siteId = sc.getInt(1);
			selectSite(siteId);
			if (site != null && site.canLoad(feedId, category)) {
				completed |= site.loadChapter(feedId, category);
				if (completed) count++;
			}
        }
        sc.close();
        // Fewer than two counted loads refills tickets; total failure refills again and retries,
        // for at most three passes in all (times 0, 1 and 2).
        if (count < 2) updateTickets();
		if (!completed && times < 2) {
			updateTickets();
			completed = tryLoadChapters(feedId, category, times+1);
		}
		return completed;
	}
	
	private boolean tryFetchPage(String feedId, String category, String chapter, int times) {
		boolean completed = false;
		Cursor sc = context.getContentResolver().query(SiteColumns.SITES_URI, new String[] {"_id", "site", "speed", "ticket"}, "ticket>0", null, "speed");
		if (sc.getCount() <= 0) { // no available tickets, force an update to tickets
			updateTickets();
			sc.close();
	        sc = context.getContentResolver().query(SiteColumns.SITES_URI, new String[] {"_id", "site", "speed", "ticket"}, "ticket>0", null, "speed");
		}
        // Stops at the first site whose fetchPage succeeds; unlike tryLoadChapters, tickets are
        // refilled only before a retry.
        while (sc.moveToNext() && !completed) {
    		int siteId = sc.getInt(1);
			selectSite(siteId);
			if (site != null && site.canLoad(feedId, category)) completed = site.fetchPage(feedId, category, chapter);
        }
        sc.close();
		if (!completed && times < 2) {
			updateTickets();
			completed = tryFetchPage(feedId, category, chapter, times+1);
		}
		return completed;
	}
	
	/**
	 * Reads the chapter entry's preset site and link, then that site's ticket count. If any of
	 * these is missing or the site has no tickets, it clears the preset, deletes the chapter
	 * cache, lets tryFetchPage pick a site and recurses; times 0 to 2 take this path, so there are
	 * at most three reloads, after which it returns without downloading.
	 */
	private void downloadWithRetry(String feedId, String category, String chapter, int times) {
		if (AppConstants.TEST_MODE) logSites();
		int siteId = SITE_ID_0;
		String url = EMPTY;
    	Cursor sc = context.getContentResolver().query(EntryColumns.getFeedEntriesUri(feedId), new String[] {"site", "link"}, "title=?", new String[] {chapter}, null);
		// With no matching entry, siteId stays SITE_ID_0 and url stays EMPTY, which sends control
		// into the reload branch.
		sc.moveToFirst();
		if (sc.getCount() > 0) {
			siteId = sc.getInt(0);
    		url = sc.getString(1);
		}
		sc.close();
		int ticket = 0;
		// When siteId is SITE_ID_0 no sites row matches, so ticket stays 0.
		sc = context.getContentResolver().query(SiteColumns.SITES_URI, new String[] {"ticket"}, "site=?", new String[] {Integer.toString(siteId)}, null);
		sc.moveToFirst();
		if (sc.getCount() > 0) {
    		ticket = sc.getInt(0);
		}
		sc.close();
		if (siteId == SITE_ID_0 || url == null || url.equals(EMPTY) || ticket <= 0) { // no preset site in feed, need to load one
            if (times < 3) {
                ContentValues v = new ContentValues();
                v.put("site", SITE_ID_0);
                v.put("link", EMPTY);
				context.getContentResolver().update(EntryColumns.getFeedEntriesUri(feedId), v, "title=?", new String[] {chapter});
				v.clear();
				File tmp = new File(getCachePath(category, chapter));
				if (isInsideRoot(tmp)) deleteRecursive(tmp); // remove the chapter's cached files before reloading
				loadPageWithSite(feedId, category, chapter);
        		downloadWithRetry(feedId, category, chapter, times+1);
            }
		} else {
			// With a preset site that still has tickets, the download goes straight to it; an id
			// with no MangaSite does nothing.
			selectSite(siteId);
			if (site != null) {
				site.downloadPage(feedId, category, chapter);
			}
		}
	}
}
