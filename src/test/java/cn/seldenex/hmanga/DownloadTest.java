/*
 * Robolectric tests of the chapter download path from end to end. A TestSite serves chapters to a
 * favourite feed, and chapters are queued through the provider or the UI. DownloaderService is
 * then built and run by hand, and each test waits until the database, the cache folders and the
 * lists agree. In these tests the entries' download column reads 3 for queued, 2 for paused, 1 for
 * downloaded and 0 for none, as the pause, resume and cancel steps show. setUp builds a fresh site
 * and chapter list for each test, and tearDown removes the files it leaves.
 */
package cn.seldenex.hmanga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseTestBase;

import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.service.ControllerService;
import cn.seldenex.hmanga.service.DownloaderService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends ParseTestBase {
    /**
     * This is the Robolectric application's resolver; every entry read and write in the helpers
     * goes through it.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private TestSite site;
    /**
     * Id of the favourite feed made in setUp; every entry query below is limited to its entries
     * URI.
     */
    private long feedId;

    @Before
    public void setUp() throws Exception {
        // paused is a static flag that the pause test sets, so it is cleared before each test to
        // keep a queue from starting paused.
        DownloaderService.paused = false;
        // Chapter 1 gets three pages and chapter 2 gets one, as the file checks below expect; the
        // chapters are found by the titles "1" and "2".
        site = new TestSite().chapter("Naruto", "1", 3).chapter("Naruto", "2", 1);
        feedId = TestSite.favourite("Naruto");
        // Loading the chapter page fills in the feed's entries; every test assumes this succeeded
        // and that both chapters exist.
        assertTrue(new SiteManager(RuntimeEnvironment.getApplication()).loadPage(Long.toString(feedId), "Naruto"));
    }

    @After
    public void tearDown() {
        site.server.stop();
        // Removes the manga's whole folder so that downloaded pages never carry over into the next
        // test.
        SiteManager.deleteRecursive(new File(SiteManager.getRootPath("Naruto")));
    }

    private long entryId(String title) {
        // Finds the chapter by title within this feed; with no match, moveToFirst fails and
        // getLong throws, which ends the test.
        Cursor c = resolver.query(EntryColumns.getFeedEntriesUri(feedId), new String[] {"_id"}, "title=?", new String[] {title}, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    private String entry(String title, String column) {
        Cursor c = resolver.query(EntryColumns.getFeedEntriesUri(feedId), new String[] {column}, "title=?", new String[] {title}, null);
        c.moveToFirst();
        // Columns are read as text, which is why the tests compare download states as strings such
        // as "3".
        String value = c.getString(0);
        c.close();
        return value;
    }

    private void queue(String title) {
        ContentValues v = new ContentValues();
        // 3 marks the chapter as queued. startdate orders the queue, which is why tests that queue
        // several chapters sleep between the calls.
        v.put("download", 3);
        v.put("startdate", System.currentTimeMillis());
        resolver.update(EntryColumns.getFeedEntriesUri(feedId), v, "title=?", new String[] {title});
        // Notifying ENTRIES_URI and then idling the main looper lets main-thread content observers
        // run before the test goes on.
        resolver.notifyChange(EntryColumns.ENTRIES_URI, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void runDownloader() throws Exception {
        // Builds DownloaderService from the intent TestSite.started gives for it, then runs create
        // and one onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(DownloaderService.class, TestSite.started(DownloaderService.class)).create().startCommand(0, 1);
    }

    /** The download state the open list shows for the chapter. */
    private String shown(EntriesListActivity chapters, String title) {
        // Reads through the open list's adapter rather than the provider, so the check passes only
        // once the list itself has picked up the new state.
        Cursor row = (Cursor) chapters.getListAdapter().getItem(position(chapters, entryId(title)));
        return row.getString(row.getColumnIndex("download"));
    }

    private EntriesListActivity openChapters(Uri uri) {
        return Robolectric.buildActivity(EntriesListActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
    }

    private void click(android.app.ListActivity activity, long id) {
        ListView list = activity.getListView();
        int i = position(activity, id);
        // Builds the row view fresh and performs an item click with its position and id, which
        // fires the activity's item-click handling as a tap would.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, id);
    }

    private int position(android.app.ListActivity activity, long id) {
        // Linear scan by row id, because the activity decides the order of the list; a missing id
        // fails the test with that id in the message.
        for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
            if (activity.getListAdapter().getItemId(i) == id) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void chapterClickedInTheListDownloadsAndOpensInTheReader() throws Exception {
        // The chapter list opens with both chapters, and the first click on a chapter not yet
        // downloaded queues it (download 3) instead of opening it.
        EntriesListActivity chapters = openChapters(EntryColumns.getFeedEntriesUri(feedId));
        assertEquals(2, chapters.getListAdapter().getCount());
        click(chapters, entryId("1"));
        assertEquals("3", entry("1", "download"));
        runDownloader();
        // Completion is awaited by polling the open list rather than the database, so the list's
        // refresh is checked as well.
        TestSite.await(() -> "1".equals(shown(chapters, "1")));

        File folder = new File(SiteManager.getCachePath("Naruto", "1"));
        // File.list returns names in no set order, so they are sorted in a TreeSet first; there is
        // one pNNNN.png file for each page the site serves.
        assertArrayEquals(new String[] {"p0001.png", "p0002.png", "p0003.png"}, new java.util.TreeSet<>(java.util.Arrays.asList(folder.list())).toArray());
        // Decoding the last page shows it was written as a complete image with the width the site
        // served.
        assertEquals(13, javax.imageio.ImageIO.read(new File(folder, "p0003.png")).getWidth());
        // rate reads 100 once every page is on disk.
        assertEquals("100", entry("1", "rate"));

        // A second click on the now downloaded chapter starts ViewImage, with the chapter folder
        // as the path extra and the entry's URI as data, instead of queuing it again.
        click(chapters, entryId("1"));
        Intent reader = shadowOf(chapters).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), reader.getComponent().getClassName());
        assertEquals(folder.getPath(), reader.getStringExtra("path"));
        assertEquals(ContentUris.withAppendedId(EntryColumns.getFeedEntriesUri(feedId), entryId("1")), reader.getData());
    }

    @Test
    public void entryWithoutSiteOrLinkIsFoundOnTheSiteThenDownloaded() throws Exception {
        ContentValues v = new ContentValues();
        v.put("site", 0);
        v.putNull("link");
        // With site set to 0 and link cleared, chapter 2 has nothing to download from, so the
        // downloader has to look it up on the site first.
        resolver.update(EntryColumns.getFeedEntriesUri(feedId), v, "title='2'", null);
        queue("2");
        // startService records this intent on the Robolectric application, and runDownloader then
        // builds the service from it.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), DownloaderService.class));
        runDownloader();
        TestSite.await(() -> "1".equals(entry("2", "download")));
        // The link the downloader found is stored on the entry as a path relative to the site.
        assertEquals("/manga/Naruto/2", entry("2", "link"));
        assertTrue(new File(SiteManager.getCachePath("Naruto", "2"), "p0001.png").exists());
    }

    @Test
    public void aChapterTheSiteLacksStaysQueuedAndTheOnesBehindItDownload() throws Exception {
        site.chapter("Naruto", "3", 1);
        // A third chapter is added and the chapter page reloaded, so the feed now has three
        // entries.
        assertTrue(new SiteManager(RuntimeEnvironment.getApplication()).loadPage(Long.toString(feedId), "Naruto"));
        // Deleting chapter 1 from the site's catalog makes the site lack it while its entry stays
        // in the feed.
        SiteManager.deleteRecursive(new File(site.catalog, "Naruto" + File.separator + "1"));
        queue("1");
        // The short sleeps give each chapter a later startdate, so the queue order is 1, 2, 3 and
        // the missing chapter sits at the front.
        Thread.sleep(5);
        queue("2");
        Thread.sleep(5);
        queue("3");
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), DownloaderService.class));
        runDownloader();
        TestSite.await(() -> "1".equals(entry("2", "download")) && "1".equals(entry("3", "download")));
        // The chapter the site lacks stays queued (3) instead of dropping to 0, and it did not
        // block the two chapters behind it.
        assertEquals("3", entry("1", "download"));
    }

    @Test
    public void downloadQueuePausesResumesCancelsAndToggles() throws Exception {
        Robolectric.buildService(ControllerService.class).create();
        queue("1");
        queue("2");
        CartoonDownloadingActivity queue = Robolectric.setupActivity(CartoonDownloadingActivity.class);
        // The download queue lists both queued chapters, labels a row with the manga title and
        // offers four context actions on it.
        assertEquals(2, queue.getListAdapter().getCount());
        View row = queue.getListAdapter().getView(0, null, queue.getListView());
        assertEquals("Naruto", ((TextView) row.findViewById(R.id.drawer_item_line)).getText().toString());
        assertEquals(4, TestSite.contextMenu(queue, queue.getListView(), 0).size());

        shadowOf(queue).clickMenuItem(Menu.FIRST); // pause all
        // Pause all is observed through the static paused flag; a downloader started after it must
        // leave the queue alone.
        TestSite.await(() -> DownloaderService.paused);
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), DownloaderService.class));
        runDownloader();
        // Absence cannot be awaited, so the paused downloader gets a fixed 300 ms, after which the
        // test checks that nothing was fetched and chapter 1 is still queued.
        Thread.sleep(300);
        assertFalse(new File(SiteManager.getCachePath("Naruto", "1")).exists());
        assertEquals("3", entry("1", "download"));

        shadowOf(queue).clickMenuItem(Menu.FIRST + 1); // resume all
        // Resume all clears the flag, and the next downloader run fetches both chapters.
        TestSite.await(() -> !DownloaderService.paused);
        runDownloader();
        TestSite.await(() -> "1".equals(entry("1", "download")) && "1".equals(entry("2", "download")));

        queue("1");
        queue("2");
        // The row of chapter 1 is looked up because the list decides the order; its pause sets 2,
        // resume sets it back to 3 and cancel sets 0.
        int first = position(queue, entryId("1"));
        queue.onMenuItemSelected(0, TestSite.contextItem(Menu.FIRST + 2, queue.getListView(), first)); // pause
        TestSite.await(() -> "2".equals(entry("1", "download")));
        queue.onMenuItemSelected(0, TestSite.contextItem(Menu.FIRST + 3, queue.getListView(), first)); // resume
        TestSite.await(() -> "3".equals(entry("1", "download")));
        queue.onMenuItemSelected(0, TestSite.contextItem(Menu.FIRST + 4, queue.getListView(), first)); // cancel
        TestSite.await(() -> "0".equals(entry("1", "download")));

        // Clicking a row in the queue toggles between paused (2) and queued (3), so the three
        // clicks end on paused.
        click(queue, entryId("2"));
        TestSite.await(() -> "2".equals(entry("2", "download")));
        click(queue, entryId("2"));
        TestSite.await(() -> "3".equals(entry("2", "download")));
        click(queue, entryId("2"));
        TestSite.await(() -> "2".equals(entry("2", "download")));
        // Clear paused, chosen on row 0, resets chapter 2, the only paused chapter, to 0.
        queue.onMenuItemSelected(0, TestSite.contextItem(Menu.FIRST + 5, queue.getListView(), 0)); // clear paused
        TestSite.await(() -> "0".equals(entry("2", "download")));
    }

    @Test
    public void downloadedListCountsUnreadAndMarksReadAndUnread() throws Exception {
        ContentValues v = new ContentValues();
        v.put("download", 1);
        // Chapter 1 is marked downloaded directly, so the downloads list starts with one
        // downloaded, unread chapter.
        resolver.update(EntryColumns.getFeedEntriesUri(feedId), v, "title='1'", null);
        CartoonDownloadActivity downloads = Robolectric.setupActivity(CartoonDownloadActivity.class);
        assertEquals(2, TestSite.contextMenu(downloads, downloads.getListView(), 0).size());
        // The status is a line break followed by the unread count over the downloaded count, here
        // 1/1.
        assertEquals("\n1/1 unread / downloaded", shownStatus(downloads));
        queue("2");
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), DownloaderService.class));
        runDownloader();
        TestSite.await(() -> shownStatus(downloads).startsWith("\n2/2 "));

        // The unread count goes to 0 after context item FIRST+1, back to 2 after FIRST+2, and to 0
        // again after options item FIRST.
        downloads.onMenuItemSelected(0, TestSite.contextItem(Menu.FIRST + 1, downloads.getListView(), 0));
        // These checks build a fresh row through status, because the laid-out child may not have
        // redrawn yet.
        TestSite.await(() -> status(downloads).startsWith("\n0/2 "));
        downloads.onMenuItemSelected(0, TestSite.contextItem(Menu.FIRST + 2, downloads.getListView(), 0));
        TestSite.await(() -> status(downloads).startsWith("\n2/2 "));
        shadowOf(downloads).clickMenuItem(Menu.FIRST);
        TestSite.await(() -> status(downloads).startsWith("\n0/2 "));

        // Clicking the feed row starts an activity whose data is the feed's downloads URI.
        click(downloads, feedId);
        Intent opened = shadowOf(downloads).getNextStartedActivity();
        assertEquals(EntryColumns.getFeedDownloadsUri(feedId), opened.getData());
        assertEquals(1, openChapters(opened.getData()).getListAdapter().getCount() - 1);
    }

    private String shownStatus(CartoonDownloadActivity downloads) {
        // Reads the first child the ListView has actually laid out, so the text is what is drawn;
        // getChildAt returns null before layout.
        return ((TextView) downloads.getListView().getChildAt(0).findViewById(R.id.download_status)).getText().toString();
    }

    private String status(CartoonDownloadActivity downloads) {
        // Builds row 0 fresh from the adapter, so the text follows the current cursor even when
        // the visible list has not redrawn.
        View row = downloads.getListAdapter().getView(0, null, downloads.getListView());
        return ((TextView) row.findViewById(R.id.download_status)).getText().toString();
    }

    @Test
    public void deletingADownloadedChapterRemovesItsFiles() throws Exception {
        queue("2");
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), DownloaderService.class));
        runDownloader();
        TestSite.await(() -> "1".equals(entry("2", "download")));
        EntriesListActivity chapters = openChapters(EntryColumns.getFeedEntriesUri(feedId));
        int row = position(chapters, entryId("2"));
        // A downloaded chapter's context menu offers a single action, which is selected next to
        // delete the chapter.
        assertEquals(1, TestSite.contextMenu(chapters, chapters.getListView(), row).size());
        chapters.onContextItemSelected(TestSite.contextItem(Menu.FIRST, chapters.getListView(), row));
        // Deleting must clear the download state and remove both the cached pages and any trash
        // copy of them.
        TestSite.await(() -> "0".equals(entry("2", "download")) && !new File(SiteManager.getCachePath("Naruto", "2")).exists()
                && !new File(SiteManager.getTrashPath("Naruto", "2")).exists());
        // The progress rate goes back to 0 along with the download state.
        assertEquals("0", entry("2", "rate"));
    }
}
