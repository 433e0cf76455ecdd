/*
 * Exercises the app's content provider through the ContentResolver. It inserts two feeds, four
 * entries in different download states and one search row, then checks row counts through every
 * URI family, the MIME type, updates, removal of a feed's entries with the feed, rejected columns
 * and a failed bulk insert. The count and insertEntry helpers wrap query and insert. Every step
 * after the inserts depends on the rows they create, so the test runs as one ordered sequence.
 */
package cn.seldenex.hmanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.parse.ParseTestBase;

import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.provider.FeedColumns;
import cn.seldenex.hmanga.provider.SearchColumns;
import cn.seldenex.hmanga.provider.SiteColumns;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest extends ParseTestBase {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Returns the number of rows the URI yields with no projection or selection, closing the
     * cursor before returning; it expects query to return a cursor for every URI tested.
     */
    private int count(Uri uri) {
        Cursor c = resolver.query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private long insertEntry(long feedId, String title, int download) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("download", download);
        // Insert returns the new row's URI, and its last path segment is parsed as the row id; a
        // rejected insert returns null and would fail here with a NullPointerException.
        return Long.parseLong(resolver.insert(EntryColumns.getFeedEntriesUri(feedId), v).getLastPathSegment());
    }

    @Test
    public void everyUriFamilyInsertsQueriesUpdatesAndDeletes() throws Exception {
        ContentValues feed = new ContentValues();
        feed.put("name", "Naruto");
        long feedId = Long.parseLong(resolver.insert(FeedColumns.FEEDS_URI, feed).getLastPathSegment());
        feed.put("name", "Bleach");
        long otherId = Long.parseLong(resolver.insert(FeedColumns.FEEDS_URI, feed).getLastPathSegment());
        // The counts below map the download values to URI filters: value 1 is the one row under
        // DOWNLOADS_URI, value 2 the one under PAUSED_URI, and value 3 the two under
        // DOWNLOADING_URI, one from each feed.
        long done = insertEntry(feedId, "1", 1);
        insertEntry(feedId, "2", 2);
        long queued = insertEntry(feedId, "3", 3);
        insertEntry(otherId, "1", 3);
        ContentValues row = new ContentValues();
        row.put("name", "Naruto");
        resolver.insert(SearchColumns.SEARCH_URI, row);

        assertEquals(2, count(FeedColumns.FEEDS_URI));
        assertEquals(1, count(FeedColumns.getFeedUri(feedId)));
        assertEquals(3, count(EntryColumns.getFeedEntriesUri(feedId)));
        assertEquals(4, count(EntryColumns.ENTRIES_URI));
        assertEquals(1, count(EntryColumns.DOWNLOADS_URI));
        assertEquals(1, count(EntryColumns.getFeedDownloadsUri(feedId)));
        assertEquals(2, count(EntryColumns.DOWNLOADING_URI));
        assertEquals(1, count(EntryColumns.getFeedDownloadingUri(feedId)));
        assertEquals(1, count(EntryColumns.PAUSED_URI));
        assertEquals(1, count(EntryColumns.getFeedPausedUri(feedId)));
        // An id appended to a filtered URI finds the row only if it also passes the filter: done
        // has download 1 and is found, queued has 3 and gives 0 rows.
        assertEquals(1, count(Uri.withAppendedPath(EntryColumns.DOWNLOADS_URI, Long.toString(done))));
        assertEquals(0, count(Uri.withAppendedPath(EntryColumns.DOWNLOADS_URI, Long.toString(queued))));
        assertEquals(10, count(SiteColumns.SITES_URI)); // the app's start fills the sites
        assertEquals(1, count(SearchColumns.SEARCH_URI));
        assertEquals("hmanga.android.cursor.dir/hmanga.feeddata.entry", resolver.getType(EntryColumns.getFeedEntriesUri(feedId)));

        ContentValues read = new ContentValues();
        read.put("readdate", 5L);
        // An update through a feed's entries URI touches all three rows of that feed.
        assertEquals(3, resolver.update(EntryColumns.getFeedEntriesUri(feedId), read, null, null));
        // The result is 1, not 2, so the caller's selection narrows the URI's own filter: two rows
        // are downloading, and only one of them belongs to otherId.
        assertEquals(1, resolver.update(EntryColumns.DOWNLOADING_URI, read, "feedid=?", new String[] {Long.toString(otherId)}));

        // Deleting a feed also removes its entries, but not within the delete call, so the loop
        // below polls up to 100 times at 20 ms, about two seconds, before asserting.
        assertEquals(1, resolver.delete(FeedColumns.getFeedUri(feedId), null, null));
        for (int i = 0; i < 100 && count(EntryColumns.getFeedEntriesUri(feedId)) > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, count(EntryColumns.getFeedEntriesUri(feedId)));
        // Only the other feed's single entry is left.
        assertEquals(1, count(EntryColumns.ENTRIES_URI));
        assertEquals(1, resolver.delete(SearchColumns.SEARCH_URI, null, null));
        ContentValues bad = new ContentValues();
        bad.put("nosuchcolumn", 1);
        // A value for an unknown column makes insert return null instead of throwing.
        assertNull(resolver.insert(EntryColumns.getFeedEntriesUri(otherId), bad));

        // The row carries only a "name" column, as used for the search and feed tables; a bulk
        // insert of it into the entries URI throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.bulkInsert(EntryColumns.ENTRIES_URI, new ContentValues[] {row}));
        // a failed bulk insert leaves no transaction open: another thread can still write
        assertNotNull(Executors.newSingleThreadExecutor().submit(() -> resolver.insert(SearchColumns.SEARCH_URI, row)).get(5, TimeUnit.SECONDS));
    }
}
