package cn.seldenex.hmanga;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import mangasite.MangaSiteServer;

import org.robolectric.RuntimeEnvironment;

/** A catalog in a temporary folder, served by the stand-in site, with the app pointed at it. */
final class TestSite {
    final File catalog;
    final MangaSiteServer server;

    TestSite() throws IOException {
        catalog = Files.createTempDirectory("catalog").toFile();
        server = new MangaSiteServer(catalog, 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("site_address", server.getAddress()).commit();
    }

    /** Adds a chapter of the given number of pages, page i being an image i pixels wide. */
    TestSite chapter(String manga, String title, int pages) throws IOException {
        File folder = new File(catalog, manga + File.separator + title);
        folder.mkdirs();
        for (int i = 1; i <= pages; i++) {
            ImageIO.write(new BufferedImage(10 + i, 20, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "0" + i + ".png"));
        }
        return this;
    }

    /** Runs the main looper until done answers true, for at most ten seconds. */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.call()) {
            throw new AssertionError("timed out");
        }
    }
}
