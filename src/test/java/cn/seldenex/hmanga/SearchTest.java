/*
 * Runs CartoonSearchActivity against a catalog served by a local MangaSiteServer built with
 * TestSite, holding four chapters across three manga. The tests check keyword matching and
 * per-manga chapter counts, an empty result, that clicking a result stores a favourite feed and
 * subscribes to a push channel, and that pressing search again mid-search cancels the task while
 * keeping the rows already stored. The search helper types a keyword, clicks the button and waits
 * until the static searchTask is cleared.
 */
package cn.seldenex.hmanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.parse.ParseTestBase;

import cn.seldenex.hmanga.provider.FeedColumns;
import cn.seldenex.hmanga.provider.SearchColumns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ParseTestBase {
    private TestSite site;
    private CartoonSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        // One Piece gets two one-page chapters, while One Punch and Naruto get one each; these
        // counts appear in the result subtitles.
        site = new TestSite().chapter("One Piece", "1", 1).chapter("One Piece", "2", 1)
                .chapter("One Punch", "1", 1).chapter("Naruto", "1", 1);
        activity = Robolectric.setupActivity(CartoonSearchActivity.class);
    }

    @After
    public void tearDown() {
        // Each test builds its own site, so its server is stopped after every test.
        site.server.stop();
    }

    private ListAdapter search(String keyword) throws Exception {
        ((EditText) activity.findViewById(R.id.keyword)).setText(keyword);
        activity.findViewById(R.id.searchButton).performClick();
        // The activity clears the static searchTask when a search ends, and TestSite.await pumps
        // the main looper until that happens.
        TestSite.await(() -> CartoonSearchActivity.searchTask == null);
        return activity.getListAdapter();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsTheMatchingMangaWithTheirChapterCounts() throws Exception {
        // The lower-case "one p" matches both capitalised titles, giving two rows; One Piece's
        // subtitle begins with its chapter count, 2, and the button is no longer selected once the
        // search ends.
        ListAdapter results = search("one p");
        assertEquals(2, results.getCount());
        View first = results.getView(0, null, activity.getListView());
        assertEquals("One Piece", text(first, R.id.titleView));
        assertTrue(text(first, R.id.subtitleView).startsWith("2 "));
        assertEquals("One Punch", text(results.getView(1, null, activity.getListView()), R.id.titleView));
        assertFalse(activity.findViewById(R.id.searchButton).isSelected());
    }

    @Test
    public void searchWithoutMatchListsNothing() throws Exception {
        assertEquals(0, search("bleach").getCount());
    }

    @Test
    public void clickOnAResultKeepsItAsAFavourite() throws Exception {
        ListAdapter results = search("naruto");
        View row = results.getView(0, null, activity.getListView());
        // Before the click, the row's status icon is drawable_missing.
        Drawable missing = ((ImageView) row.findViewById(R.id.statusView)).getDrawable();
        assertEquals(R.drawable.drawable_missing, shadowOf(missing).getCreatedFromResId());

        activity.getListView().performItemClick(row, 0, results.getItemId(0));

        // The click stores a feed with the manga's name and its site path "/manga/Naruto", redraws
        // the row with drawable_found and adds the name to the installation's push channels.
        Cursor feeds = activity.getContentResolver().query(FeedColumns.FEEDS_URI, new String[] {"name", "mangaanimea"}, null, null, null);
        assertTrue(feeds.moveToFirst());
        assertEquals("Naruto", feeds.getString(0));
        assertEquals("/manga/Naruto", feeds.getString(1));
        feeds.close();
        row = results.getView(0, null, activity.getListView());
        Drawable found = ((ImageView) row.findViewById(R.id.statusView)).getDrawable();
        assertEquals(R.drawable.drawable_found, shadowOf(found).getCreatedFromResId());
        assertTrue(ParseInstallation.getCurrentInstallation().getList("channels").contains("Naruto"));
    }

    @Test
    public void searchButtonPressedWhileSearchingCancelsIt() throws Exception {
        // Adds 40 manga, One Shot 10 to One Shot 49, with two chapters each, so "one" matches 42
        // manga in all and the search takes long enough to be cut off.
        for (int i = 10; i < 50; i++) {
            site.chapter("One Shot " + i, "1", 1).chapter("One Shot " + i, "2", 1);
        }
        ((EditText) activity.findViewById(R.id.keyword)).setText("one");
        activity.findViewById(R.id.searchButton).performClick();
        SearchTask task = CartoonSearchActivity.searchTask;
        // Polls for up to about ten seconds until the first result row is stored, then presses the
        // button again to cancel.
        for (int i = 0; i < 10000 && stored(null) == 0; i++) {
            Thread.sleep(1);
        }
        activity.findViewById(R.id.searchButton).performClick();
        TestSite.await(() -> CartoonSearchActivity.searchTask == null);
        assertTrue(task.isCancelled());
        assertFalse(activity.findViewById(R.id.searchButton).isSelected());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertNull(CartoonSearchActivity.searchTask);
        // Fewer than 42 stored rows shows the search stopped early; no row with chapternum 0 shows
        // only completed rows are kept, and the list shows exactly those rows.
        assertTrue(stored(null) < 42);
        assertEquals(0, stored("chapternum=0"));
        assertEquals(stored(null), activity.getListAdapter().getCount());

        // A fresh search still works after a cancelled one and finds only One Piece.
        assertEquals(1, search("one piece").getCount());
    }

    /**
     * Counts the search table's rows that match the selection, or all rows when it is null.
     */
    private int stored(String selection) {
        Cursor c = activity.getContentResolver().query(SearchColumns.SEARCH_URI, null, selection, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
