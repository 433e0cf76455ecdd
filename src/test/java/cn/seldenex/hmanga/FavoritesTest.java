/*
 * Robolectric tests of the favourites list. Each test starts a TestSite with three one-page
 * chapters, makes a favourite feed and opens CartoonListActivity on it. It then drives updates,
 * read marks and deletion through the list's context and options menus. Updates run by building
 * FetcherService by hand and waiting for it. Results are checked through the provider, the row
 * subtitle and the files on disk.
 */
package cn.seldenex.hmanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseTestBase;

import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.provider.EntryColumns;
import cn.seldenex.hmanga.provider.FeedColumns;
import cn.seldenex.hmanga.service.FetcherService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends ParseTestBase {
    /**
     * Menu item ids the activity handles: UPDATE_ALL is an options item, and the rest are context
     * items on a feed row.
     */
    private static final int MENU_UPDATE_ALL = Menu.FIRST;
    private static final int MENU_MARK_READ = Menu.FIRST + 1;
    private static final int MENU_MARK_UNREAD = Menu.FIRST + 2;
    private static final int MENU_DELETE = Menu.FIRST + 3;
    private static final int MENU_UPDATE_ONE = Menu.FIRST + 4;

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private TestSite site;
    private long feedId;
    private CartoonListActivity activity;

    @Before
    public void setUp() throws Exception {
        site = new TestSite().chapter("Naruto", "1", 1).chapter("Naruto", "2", 1).chapter("Naruto", "3", 1);
        feedId = TestSite.favourite("Naruto");
        // The activity opens after the favourite exists, so row 0 is that feed.
        activity = Robolectric.setupActivity(CartoonListActivity.class);
    }

    @After
    public void tearDown() {
        site.server.stop();
    }

    /** Runs the FetcherService that the app started last, and waits for it to clear the marks. */
    private void runFetcher() throws Exception {
        Robolectric.buildService(FetcherService.class, TestSite.started(FetcherService.class)).create().startCommand(0, 1);
        // The type=1 feeds are the marks in question; a count of zero means the fetch has
        // finished.
        TestSite.await(() -> count(FeedColumns.FEEDS_URI, "type=1") == 0);
    }

    private int count(android.net.Uri uri, String selection) {
        // A null projection and a null selection count every row at the URI; the cursor is closed
        // before returning.
        Cursor c = resolver.query(uri, null, selection, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private String subtitle() {
        // Builds row 0 fresh from the adapter, so the subtitle follows the latest cursor.
        View row = activity.getListAdapter().getView(0, null, activity.getListView());
        return ((TextView) row.findViewById(R.id.subtitleView)).getText().toString();
    }

    @Test
    public void actionIconUpdatesTheFeedsChapters() throws Exception {
        View row = activity.getListAdapter().getView(0, null, activity.getListView());
        // Clicking the row's status icon requests an update of that feed, which runFetcher then
        // carries out.
        row.findViewById(R.id.statusView).performClick();
        runFetcher();
        assertEquals(3, count(EntryColumns.getFeedEntriesUri(feedId), null));
        // The subtitle ends with the latest chapter and the total, separated by three spaces.
        TestSite.await(() -> subtitle().endsWith("Latest: 3   Total: 3"));
    }

    @Test
    public void updateAllAndUpdateOneAddOnlyNewChapters() throws Exception {
        assertEquals(4, TestSite.contextMenu(activity, activity.getListView(), 0).size());
        activity.onMenuItemSelected(0, TestSite.contextItem(MENU_UPDATE_ONE, activity.getListView(), 0));
        runFetcher();
        assertEquals(3, count(EntryColumns.getFeedEntriesUri(feedId), null));

        // A fourth chapter appears on the site, and update all must add only that one without
        // duplicating the three already stored.
        site.chapter("Naruto", "4", 1);
        shadowOf(activity).clickMenuItem(MENU_UPDATE_ALL);
        runFetcher();
        assertEquals(4, count(EntryColumns.getFeedEntriesUri(feedId), null));
        assertEquals(1, count(EntryColumns.getFeedEntriesUri(feedId), "title='4'"));
        TestSite.await(() -> subtitle().endsWith("Latest: 4   Total: 4"));
    }

    @Test
    public void failedUpdateShowsTheErrorAndKeepsTheChapters() throws Exception {
        activity.onMenuItemSelected(0, TestSite.contextItem(MENU_UPDATE_ONE, activity.getListView(), 0));
        runFetcher();
        // With the server stopped, the second update fails.
        site.server.stop();
        activity.onMenuItemSelected(0, TestSite.contextItem(MENU_UPDATE_ONE, activity.getListView(), 0));
        runFetcher();
        // The failed update keeps the stored chapters, and the subtitle gains the error prefix
        // while still showing the totals.
        assertEquals(3, count(EntryColumns.getFeedEntriesUri(feedId), null));
        TestSite.await(() -> subtitle().startsWith(activity.getString(R.string.error) + ": "));
        assertTrue(subtitle(), subtitle().endsWith("Latest: 3   Total: 3"));
    }

    @Test
    public void markReadAndUnreadSetAndClearTheChaptersReadDate() throws Exception {
        activity.onMenuItemSelected(0, TestSite.contextItem(MENU_UPDATE_ONE, activity.getListView(), 0));
        runFetcher();
        activity.onMenuItemSelected(0, TestSite.contextItem(MENU_MARK_READ, activity.getListView(), 0));
        // Mark read sets readdate on every chapter, and mark unread clears it on all of them.
        TestSite.await(() -> count(EntryColumns.getFeedEntriesUri(feedId), "readdate IS NULL") == 0);
        activity.onMenuItemSelected(0, TestSite.contextItem(MENU_MARK_UNREAD, activity.getListView(), 0));
        TestSite.await(() -> count(EntryColumns.getFeedEntriesUri(feedId), "readdate IS NOT NULL") == 0);
    }

    @Test
    public void deleteAfterConfirmRemovesFeedEntriesAndFolder() throws Exception {
        activity.onMenuItemSelected(0, TestSite.contextItem(MENU_UPDATE_ONE, activity.getListView(), 0));
        runFetcher();
        File folder = new File(SiteManager.getCachePath("Naruto", "1"));
        // A page file in chapter 1's cache gives deletion a folder to remove.
        folder.mkdirs();
        new File(folder, "p0001.png").createNewFile();

        // A second favourite, which has no entries, checks that deletion removes only the chosen
        // feed.
        long second = TestSite.favourite("Bleach");
        activity.onMenuItemSelected(0, TestSite.contextItem(MENU_DELETE, activity.getListView(), 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Naruto", shadowOf(dialog).getTitle().toString());
        // Deletion happens only after the positive button. After it, all entries, the manga's root
        // folder and its trash root are gone, and one feed remains.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSite.await(() -> count(EntryColumns.ENTRIES_URI, null) == 0 && !new File(SiteManager.getRootPath("Naruto")).exists());
        assertEquals(1, count(FeedColumns.FEEDS_URI, null));
        assertFalse(new File(SiteManager.getTrashRoot("Naruto")).exists());

        // Once the list refreshes, the remaining feed moves to row 0, and its delete dialog
        // carries that feed's own title.
        TestSite.await(() -> activity.getListAdapter().getItemId(0) == second);
        activity.onMenuItemSelected(0, TestSite.contextItem(MENU_DELETE, activity.getListView(), 0));
        assertEquals("Bleach", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }
}
