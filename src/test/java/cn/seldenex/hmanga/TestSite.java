/*
 * Shared helpers for the app tests. A TestSite writes manga folders of PNG pages into a temporary
 * catalog, serves them with a MangaSiteServer and stores the server's address under the
 * site_address preference. The static helpers insert a favourite feed directly through the
 * provider, pump the main looper until a condition holds, build context menus and chosen items for
 * list rows, and pick a given service out of the ones the app started.
 */
package cn.seldenex.hmanga;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;

import cn.seldenex.hmanga.provider.FeedColumns;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import mangasite.MangaSiteServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** A catalog in a temporary folder, served by the stand-in site, with the app pointed at it. */
final class TestSite {
    /**
     * Root of the catalog; each chapter is a folder at manga/title beneath it.
     */
    final File catalog;
    final MangaSiteServer server;

    TestSite() throws IOException {
        catalog = Files.createTempDirectory("catalog").toFile();
        // The server is built over the catalog with port argument 0, and its getAddress result is
        // what the app is given.
        server = new MangaSiteServer(catalog, 0);
        // commit writes the preference synchronously, so the address is in place as soon as the
        // constructor returns.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("site_address", server.getAddress()).commit();
    }

    /** Adds a chapter of the given number of pages, page i being an image i pixels wide. */
    TestSite chapter(String manga, String title, int pages) throws IOException {
        // The chapter folder is created if missing, and calling this again for the same manga and
        // title writes into the same folder.
        File folder = new File(catalog, manga + File.separator + title);
        folder.mkdirs();
        for (int i = 1; i <= pages; i++) {
            // Page i is named "0" + i + ".png" and is 10 + i pixels wide and 20 high; for example
            // page 3 is 03.png, 13 pixels wide.
            ImageIO.write(new BufferedImage(10 + i, 20, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "0" + i + ".png"));
        }
        return this;
    }

    /** Keeps the manga as a favourite linked to this site, as a click on a search result does; its feed id. */
    static long favourite(String manga) {
        ContentValues feed = new ContentValues();
        feed.put("name", manga);
        feed.put("mangaanimea", "/manga/" + manga);
        // The id is parsed from the URI the insert returns.
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(FeedColumns.FEEDS_URI, feed));
    }

    /** Runs the main looper until done answers true, for at most ten seconds. */
    static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of running the main looper and sleeping 50 ms gives about ten seconds;
        // the looper runs once more before the last check, so work posted in the final round still
        // counts.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** The context menu the list's listener builds for its row at position. */
    static ContextMenu contextMenu(Context context, ListView list, int position) {
        // The listener the list registered for context menus is called directly through its
        // shadow, with menu info built for the given row.
        ContextMenuBuilder menu = new ContextMenuBuilder(context);
        shadowOf(list).getOnCreateContextMenuListener().onCreateContextMenu(menu, list, info(list, position));
        return menu;
    }

    /** A context-menu item chosen on the list's row at position. */
    static MenuItem contextItem(int id, final ListView list, final int position) {
        // Overriding getMenuInfo lets an activity's context-item handler read the row's position
        // and id, as it would after a long press.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info(list, position);
            }
        };
    }

    /**
     * The row view is built through the adapter, and the item id is the adapter's id for that
     * position.
     */
    private static AdapterContextMenuInfo info(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return new AdapterContextMenuInfo(row, position, list.getAdapter().getItemId(position));
    }

    /** Waits for the app to start the given service, passing over the other services it starts. */
    static Intent started(Class<?> service) throws Exception {
        // A one-element array lets the lambda store the match it finds.
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            // Each poll drains the queue of started services, discarding the others, and stops at
            // the first intent whose component is the requested class.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (next.getComponent().getClassName().equals(service.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
