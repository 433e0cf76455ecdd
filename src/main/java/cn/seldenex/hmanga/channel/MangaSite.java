/*
 * Splits scraping between a subclass that fetches and parses and the public methods here that turn
 * its answers into provider rows and cached files. The list hooks hand results back through fields
 * rather than return values: loadPages fills items and count, loadPageList fills pages and total,
 * so a caller must read them right after the call, before another hook can overwrite them. Every
 * public method finds the feed's link in the column named by siteName, and every chapter array is
 * read from index 1. context must be set before any method runs; setUp replaces both base URLs
 * when given a non-empty one.
 */
package cn.seldenex.hmanga.channel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.provider.FeedColumns;
import cn.seldenex.hmanga.provider.SearchColumns;
import cn.seldenex.hmanga.service.DownloaderService;

/**
 * One manga site. A subclass reads the site's answers through the hooks; this class keeps what
 * they give in the search, feeds and entries tables and in the chapter cache folders. A feed's
 * link on the site is kept in the feed's column named after the site, and a chapter's link is the
 * feed's link, '/', the chapter title.
 */
public abstract class MangaSite {
    /**
     * Written into an entry's site column to record which site supplied its link.
     */
    protected int siteId;
    /**
     * Used both as the column name holding this site's links in the feeds and search tables and as
     * the label in a feed's error text.
     */
    protected String siteName;
    protected String imageUrl;
    /**
     * Base URL for the search path and for the relative chapter link that downloadPage reads from
     * the entry.
     */
    protected String searchUrl;
    protected Context context;
    protected int count;
    /**
     * search keeps its own reference to this array, so hooks called later in its loop cannot
     * change what it walks.
     */
    protected String[] items;
    protected int index;
    protected int total;
    /**
     * Filled by loadPageList with total; downloadPage treats total 0 as nothing to download.
     */
    protected String[] pages;

    protected abstract String normalizeUrl(String url);

    /** The chapters at the manga link url, from index 1 on; null when the answer can't be read. */
    protected abstract String[] fetchChapters(String url);

    protected abstract String parseAuthor(String json);

    protected abstract String buildPageUrl(String page);

    protected abstract String parseImageUrl(String json);

    protected abstract String getCoverUrl(String json);

    protected abstract String getDescription(String json);

    protected abstract String getStatus(String json);

    protected abstract String[] getPageUrls(String line, String ft, String pt);

    protected abstract String parseTitle(String json);

    /** Fills pages and total with the page list at url. */
    protected abstract boolean loadPageList(String url);

    /** Fills items and count with the list at url. */
    protected abstract boolean loadPages(String line, String ft, String url);

    public void setUp(String url) {
        // A null or empty url leaves the earlier base URLs in place.
        if (url != null && url.length() > 0) {
            imageUrl = url;
            searchUrl = url;
        }
    }

    /**
     * Puts each manga the site finds for keyword into the search table, done=0, or counts one more
     * hit for a name that another site found already. Once the thread is interrupted it stops,
     * storing nothing for the name whose chapters it was fetching.
     */
    public void search(String keyword) {
        // A failed list load stores nothing. Uri.encode makes the keyword fit a query string, so
        // "one piece" becomes q=one%20piece.
        if (!loadPages(null, null, normalizeUrl(searchUrl + "/search?q=" + Uri.encode(keyword)))) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        String[] found = items;
        // The interrupt check ends the scan between titles; chapters are fetched for every title,
        // though only new rows use the count.
        for (int i = 0; i < found.length && !Thread.currentThread().isInterrupted(); i++) {
            String name = parseTitle(found[i]);
            String link = "/manga/" + name;
            String[] chapters = fetchChapters(normalizeUrl(link));
            // Checked again after the slow chapter fetch, so a title fetched after cancellation is
            // not stored.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            ContentValues v = new ContentValues();
            // This site's link is written for new and known names alike, so one row can collect
            // links from several sites.
            v.put(siteName, link);
            Cursor c = resolver.query(SearchColumns.SEARCH_URI, new String[] {"_id", "hit"}, "name=?", new String[] {name}, null);
            // A name already present only gains a hit and this site's link; its photo, chapter
            // count and done flag stay as first stored.
            if (c.moveToFirst()) {
                v.put("hit", c.getInt(1) + 1);
                resolver.update(SearchColumns.SEARCH_URI, v, "_id=?", new String[] {c.getString(0)});
            } else {
                v.put("name", name);
                v.put("photo", getCoverUrl(found[i]));
                // Index 0 is not a chapter, so an array of 11 gives 10; a null array gives 0.
                v.put("chapternum", chapters == null ? 0 : chapters.length - 1);
                v.put("hit", 1);
                v.put("done", 0);
                resolver.insert(SearchColumns.SEARCH_URI, v);
            }
            c.close();
        }
    }

    /** True when the feed (by id) has a link on this site. */
    public boolean canLoad(String feedId, String category) {
        return feedLink(feedId) != null;
    }

    /**
     * Adds the chapters the site lists for the feed to its entries, each title once, and sets the
     * feed's lastupdate, total and cmax; when the site gives no chapters, sets its error instead.
     */
    public boolean loadChapter(String feedId, String category) {
        ContentResolver resolver = context.getContentResolver();
        String link = feedLink(feedId);
        String[] chapters = link == null ? null : fetchChapters(normalizeUrl(link));
        ContentValues feed = new ContentValues();
        // Fewer than two elements means no chapter from index 1 on; only the error is written and
        // lastupdate, total and cmax keep their old values.
        if (chapters == null || chapters.length < 2) {
            feed.put("error", "no chapters from " + siteName);
            resolver.update(FeedColumns.getFeedUri(feedId), feed, null, null);
            return false;
        }
        Uri entries = EntryColumns.getFeedEntriesUri(feedId);
        long now = System.currentTimeMillis();
        int max = 0;
        // Starts at 1, matching the count written to total below.
        for (int i = 1; i < chapters.length; i++) {
            String title = parseTitle(chapters[i]);
            int cnum;
            try {
                // cnum is the chapter number in thousandths so fractional chapters order as
                // integers: "12.5" gives 12500. A title that is not a number falls back to its
                // position, so index 3 gives 3000.
                cnum = (int) (Float.parseFloat(title) * 1000);
            } catch (NumberFormatException e) {
                cnum = i * 1000;
            }
            max = Math.max(max, cnum);
            // Titles match exactly; an existing entry is left as it is, download state included.
            Cursor c = resolver.query(entries, new String[] {"_id"}, "title=?", new String[] {title}, null);
            boolean known = c.moveToFirst();
            c.close();
            if (!known) {
                ContentValues v = new ContentValues();
                v.put("title", title);
                v.put("date", now);
                v.put("link", link + "/" + title);
                v.put("site", siteId);
                v.put("cnum", cnum);
                v.put("download", 0);
                resolver.insert(entries, v);
            }
        }
        feed.put("lastupdate", now);
        // total counts from index 1, so 11 elements give 10; cmax is the largest cnum, known
        // titles included.
        feed.put("total", chapters.length - 1);
        feed.put("cmax", max);
        // A successful load clears the error left by an earlier failed one.
        feed.putNull("error");
        resolver.update(FeedColumns.getFeedUri(feedId), feed, null, null);
        return true;
    }

    /** Finds the chapter on this site and stores the site and the chapter's link in its entry. */
    public boolean fetchPage(String feedId, String category, String chapter) {
        String link = feedLink(feedId);
        String[] chapters = link == null ? null : fetchChapters(normalizeUrl(link));
        // Stops on a null array as well as at its end; the first matching title wins.
        for (int i = 1; chapters != null && i < chapters.length; i++) {
            if (chapter.equals(parseTitle(chapters[i]))) {
                ContentValues v = new ContentValues();
                v.put("site", siteId);
                v.put("link", link + "/" + chapter);
                // Updates every entry of the feed with this title, not a single id.
                context.getContentResolver().update(EntryColumns.getFeedEntriesUri(feedId), v, "title=?", new String[] {chapter});
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the chapter's pages into its cache folder as p0001.ext, p0002.ext, ..., updating the
     * entry's rate after each page and setting download=1 after the last. It stops between pages
     * while downloads are paused or once the entry is no longer queued (download=3).
     */
    public boolean downloadPage(String feedId, String category, String chapter) {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(EntryColumns.getFeedEntriesUri(feedId), new String[] {"link"}, "title=?", new String[] {chapter}, null);
        String link = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        // The stored link is relative, so it is appended to searchUrl, and spaces in titles become
        // %20. No link, a failed list load or an empty list all return false.
        if (link == null || !loadPageList(normalizeUrl(searchUrl + link).replace(" ", "%20")) || total == 0) {
            return false;
        }
        File folder = new File(SiteManager.getCachePath(category, chapter));
        // The mkdirs result is not checked; a folder that cannot be made shows up as a failed
        // save.
        folder.mkdirs();
        String[] list = pages;
        for (int i = 0; i < list.length; i++) {
            // Checked before each page, so a pause takes effect between pages and leaves download
            // and the partial rate as they were.
            if (DownloaderService.paused) {
                return false;
            }
            String url = buildPageUrl(list[i]);
            // Names are 1-based and padded to four digits, with the URL's extension lowered: index
            // 0 of ".../x.JPG" becomes p0001.jpg. The URL must contain a dot, since with none
            // lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
            String page = "p" + String.format(Locale.US, "%04d", i + 1) + url.substring(url.lastIndexOf('.')).toLowerCase(Locale.US);
            // Pages already on disk are skipped, so a resumed download only fetches the missing
            // ones; one failed save ends the run.
            if (!hasPage(category, chapter, page) && !save(url, new File(folder, page))) {
                return false;
            }
            ContentValues v = new ContentValues();
            // Whole percent done, rounded down: page 3 of 8 gives 3*100/8 = 37.
            v.put("rate", (i + 1) * 100 / list.length);
            // Only the last page marks the chapter done; any earlier stop keeps its queued
            // download value.
            if (i == list.length - 1) {
                v.put("download", 1);
            }
            if (resolver.update(EntryColumns.getFeedDownloadingUri(feedId), v, "title=?", new String[] {chapter}) == 0) {
                return false;
            }
            // All three URIs are notified so the entries list, this feed's chapter list and the
            // feed list refresh their progress.
            resolver.notifyChange(EntryColumns.ENTRIES_URI, null);
            resolver.notifyChange(EntryColumns.getFeedEntriesUri(feedId), null);
            resolver.notifyChange(FeedColumns.FEEDS_URI, null);
        }
        return true;
    }

    /**
     * Looks only for the finished name, so a leftover .part file does not count as a saved page.
     */
    public boolean hasPage(String name, String chapter, String page) {
        return new File(SiteManager.getCachePath(name, chapter), page).exists();
    }

    /**
     * An empty value counts like a missing row or SQL null, so callers need only test for null.
     */
    private String feedLink(String feedId) {
        Cursor c = context.getContentResolver().query(FeedColumns.getFeedUri(feedId), new String[] {siteName}, null, null, null);
        String link = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return link == null || link.length() == 0 ? null : link;
    }

    /**
     * Writes to a .part file and renames it onto the final name only after the whole body, read
     * into memory first, is written, so hasPage never sees a half-written page.
     */
    private boolean save(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return false;
            }
            FileOutputStream out = new FileOutputStream(part);
            try {
                out.write(response.body().bytes());
            } finally {
                out.close();
            }
            // A failed rename returns false and leaves the .part file in place.
            return part.renameTo(file);
        } catch (IOException e) {
            // On a network or write error the partial file is removed so the next try starts over.
            part.delete();
            return false;
        }
    }
}
