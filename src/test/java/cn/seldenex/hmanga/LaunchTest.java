/*
 * Starts each of the four list screens under Robolectric and checks that each has a list adapter
 * once created, then starts the settings screen and checks that the preference keyed by
 * pref_site_address is present.
 */
package cn.seldenex.hmanga;

import static org.junit.Assert.assertNotNull;

import android.app.ListActivity;

import com.parse.ParseTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ParseTestBase {
    @Test
    public void launcherListScreensOpenWithTheirAdapters() {
        Class<?>[] screens = { CartoonListActivity.class, CartoonSearchActivity.class,
                CartoonDownloadActivity.class, CartoonDownloadingActivity.class };
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            ListActivity activity = Robolectric.setupActivity((Class<ListActivity>) screen);
            // The simple name is the failure message, so a missing adapter names the screen that
            // lacked it.
            assertNotNull(screen.getSimpleName(), activity.getListAdapter());
        }
    }

    @Test
    public void settingsScreenShowsThePreferences() {
        ApplicationPreferencesActivity activity = Robolectric.setupActivity(ApplicationPreferencesActivity.class);
        assertNotNull(activity.findPreference(activity.getString(R.string.pref_site_address)));
    }
}
