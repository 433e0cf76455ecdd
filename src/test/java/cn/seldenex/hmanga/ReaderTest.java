/*
 * Drives the ViewImage reader over a chapter of three blank 400x600 PNG pages written into the
 * cache folder of one favourite entry. The tests cover paging by button, volume key, swipe and
 * page dialog, double-tap zoom, saving and offering the bookmark, dropping a page load cut off by
 * a stop, the orientation preference and the rotation of ad networks. setUp creates the entry and
 * its pages, tearDown deletes the manga's whole root folder, and open starts the reader with the
 * folder path and entry URI and waits for the first image.
 */
package cn.seldenex.hmanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.mopub.mobileads.MoPubView;
import com.parse.ParseTestBase;

import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.provider.EntryColumns;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends ParseTestBase {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private File folder;
    /**
     * The entry's own item URI: it is passed as the reader's intent data and later queried for the
     * stored bookmark.
     */
    private Uri entryUri;

    @Before
    public void setUp() throws Exception {
        long feedId = TestSite.favourite("Naruto");
        ContentValues v = new ContentValues();
        v.put("title", "1");
        v.put("download", 1);
        // The item URI is built by appending the inserted row's id to the feed's entries URI.
        entryUri = ContentUris.withAppendedId(EntryColumns.getFeedEntriesUri(feedId),
                ContentUris.parseId(resolver.insert(EntryColumns.getFeedEntriesUri(feedId), v)));
        folder = new File(SiteManager.getCachePath("Naruto", "1"));
        folder.mkdirs();
        // Pages are written as p0003, p0002, then p0001, each 400 by 600 pixels.
        for (int i = 3; i >= 1; i--) {
            ImageIO.write(new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "p000" + i + ".png"));
        }
    }

    @After
    public void tearDown() {
        SiteManager.deleteRecursive(new File(SiteManager.getRootPath("Naruto")));
    }

    /**
     * setup runs create, start and resume; the page image appears later, because loading happens
     * on the reader's load thread, so the helper pumps the main looper until the image view has a
     * drawable.
     */
    private ActivityController<ViewImage> open() throws Exception {
        ActivityController<ViewImage> controller = Robolectric.buildActivity(ViewImage.class,
                new Intent().putExtra("path", folder.getPath()).setData(entryUri)).setup();
        TestSite.await(() -> controller.get().imageView.getDrawable() != null);
        return controller;
    }

    private String page(ViewImage reader) {
        return ((TextView) reader.findViewById(R.id.pageIndicator)).getText().toString();
    }

    /**
     * Every event uses down time 0, y 300 and no meta state; only the event time, action and x
     * vary.
     */
    private void touch(View view, int action, long time, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 300, 0));
    }

    /**
     * Lets a second of main-looper time pass, then sends a right-to-left swipe from x 300 to x 20
     * over 30 ms.
     */
    private void fling(ViewImage reader) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        touch(reader.imageView, MotionEvent.ACTION_DOWN, t, 300);
        touch(reader.imageView, MotionEvent.ACTION_MOVE, t + 10, 200);
        touch(reader.imageView, MotionEvent.ACTION_MOVE, t + 20, 100);
        touch(reader.imageView, MotionEvent.ACTION_UP, t + 30, 20);
    }

    /**
     * Clicking the page indicator opens the jump dialog; the text goes into its currentPage field,
     * OK confirms it, and the looper runs so the page change takes effect before the caller
     * checks.
     */
    private void jump(ViewImage reader, String text) {
        reader.findViewById(R.id.pageIndicator).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.currentPage)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readerPagesJumpsZoomsAndResumes() throws Exception {
        ActivityController<ViewImage> controller = open();
        ViewImage reader = controller.get();
        assertEquals("1/3", page(reader));
        // The next button moves forward one page, and the volume-down key moves back one.
        reader.findViewById(R.id.nextButton).performClick();
        assertEquals("2/3", page(reader));
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("1/3", page(reader));

        // With the swipe preference off, the swipe leaves the page unchanged; after pref_swipe is
        // turned on in the running reader, the same swipe moves forward, so the preference takes
        // effect without restarting the reader.
        fling(reader);
        assertEquals("1/3", page(reader));
        PreferenceManager.getDefaultSharedPreferences(reader).edit().putBoolean(reader.getString(R.string.pref_swipe), true).commit();
        fling(reader);
        assertEquals("2/3", page(reader));

        jump(reader, "3");
        assertEquals("3/3", page(reader));
        // Text that is not a number and the out-of-range page 9 both leave the reader on page 3 of
        // 3.
        jump(reader, "abc");
        assertEquals("3/3", page(reader));
        jump(reader, "9");
        assertEquals("3/3", page(reader));

        // Two taps at x 160, 100 ms apart, form a double tap and zoom to 2.0; a second pair one
        // second later zooms back to 1.0.
        long t = SystemClock.uptimeMillis();
        for (long tap : new long[] {t, t + 100}) {
            touch(reader.imageView, MotionEvent.ACTION_DOWN, tap, 160);
            touch(reader.imageView, MotionEvent.ACTION_UP, tap + 20, 160);
        }
        assertEquals(2.0F, reader.imageView.getCurrentScale(), 0.01F);
        for (long tap : new long[] {t + 1000, t + 1100}) {
            touch(reader.imageView, MotionEvent.ACTION_DOWN, tap, 160);
            touch(reader.imageView, MotionEvent.ACTION_UP, tap + 20, 160);
        }
        assertEquals(1.0F, reader.imageView.getCurrentScale(), 0.01F);

        // Destroying the reader while it shows 3/3 stores bookmark 2, so the bookmark is the
        // zero-based page index.
        controller.pause().stop().destroy();
        Cursor c = resolver.query(entryUri, new String[] {"bookmark"}, null, null, null);
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        c.close();
        // Reopening the same entry shows a dialog titled resume_bookmark offering the saved page.
        reader = open().get();
        assertEquals(reader.getString(R.string.resume_bookmark), shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void aStoppedReaderDropsThePageItWasLoadingAndOffersTheBookmarkAgain() throws Exception {
        // Bookmark 2 is the zero-based index of the third page, so accepting the resume dialog
        // shows 3/3.
        ContentValues bookmark = new ContentValues();
        bookmark.put("bookmark", 2);
        resolver.update(entryUri, bookmark, null, null);
        ActivityController<ViewImage> controller = open();
        ViewImage reader = controller.get();
        resume();
        assertEquals("3/3", page(reader));

        // Crashes on the loader thread would not fail the test by themselves, so the default
        // uncaught-exception handler is swapped for one that collects them.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Field loadThread = ViewImage.class.getDeclaredField("loadThread");
        loadThread.setAccessible(true);
        Thread loader;
        // While the test holds reader.lock, the previous button starts a load of page 2 that
        // cannot finish; the reader is paused and stopped before the lock is released, so the load
        // resumes into a stopped activity.
        synchronized (reader.lock) {
            reader.findViewById(R.id.prevButton).performClick(); // its loader waits for the lock
            loader = (Thread) loadThread.get(reader);
            controller.pause().stop();
        }
        // The loader gets up to five seconds to end, and the old handler is restored before the
        // assertion so a failure does not leave the collecting handler installed.
        loader.join(5000);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(List.of(), crashes);

        // After restarting, the bookmark dialog is offered again, and accepting it returns to 3/3,
        // so the abandoned load of page 2 was not recorded as the bookmark.
        controller.restart().resume();
        resume();
        assertEquals("3/3", page(reader));
    }

    /**
     * Accepts the latest dialog with its positive button and runs the main looper so the jump
     * takes effect.
     */
    private void resume() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOrientationIsTheOneTheReaderApplies() throws Exception {
        ApplicationPreferencesActivity settings = Robolectric.setupActivity(ApplicationPreferencesActivity.class);
        ((ListPreference) settings.findPreference(settings.getString(R.string.pref_orientation))).setValue("2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, open().get().getRequestedOrientation());
    }

    @Test
    public void adBarRotatesAmongTheNetworksByRank() throws Exception {
        ViewImage reader = open().get();
        LinearLayout adView = (LinearLayout) reader.findViewById(R.id.adView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(adView.getChildAt(0) instanceof AdLayout);
        reader.onNetworkResult("amazon", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(adView.getChildAt(0) instanceof MoPubView);

        ViewImage other = open().get();
        LinearLayout otherAds = (LinearLayout) other.findViewById(R.id.adView);
        // Once amazon, mopub and mm have all reported failure, the bar stays empty for 59 seconds
        // and at the 60th second starts again with the AdLayout.
        other.onNetworkResult("amazon", false);
        other.onNetworkResult("mopub", false);
        other.onNetworkResult("mm", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, otherAds.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(otherAds.getChildAt(0) instanceof AdLayout);
    }
}
