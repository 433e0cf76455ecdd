/*
 * Sends the app's update broadcast with a version and a download URL, runs the UpdateService it
 * starts, and checks the outcome. Version 2 is saved in the "ustatus" preferences and opens
 * UpdateAppActivity, whose buttons either view the URL or post a reminder notification; version 1
 * is neither saved nor shown. The broadcast helper must run first in each test, since the later
 * checks read what the service left behind.
 */
package cn.seldenex.hmanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.parse.ParseTestBase;

import cn.seldenex.hmanga.service.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ParseTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the update broadcast and runs the UpdateService it starts. */
    private void broadcast(int version) throws Exception {
        app.sendBroadcast(new Intent("cn.seldenex.hmanga.UPDATE").setPackage(app.getPackageName())
                .putExtra("uversion", version).putExtra("uurl", "http://127.0.0.1/hmanga.apk"));
        // The service is built from the intent the app actually started, found through
        // TestSite.started, then created and given one start command with flags 0 and start id 1;
        // the test then waits 200 ms before checking.
        Robolectric.buildService(UpdateService.class, TestSite.started(UpdateService.class)).create().startCommand(0, 1);
        Thread.sleep(200);
    }

    private Intent startedActivity() throws Exception {
        // Waits until an activity start is queued, then takes it off the queue.
        TestSite.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newerVersionIsKeptAndItsButtonsOpenOrRemind() throws Exception {
        broadcast(2);
        assertEquals(2, app.getSharedPreferences("ustatus", 0).getInt("uversion", 0));
        Intent shown = startedActivity();
        assertEquals(UpdateAppActivity.class.getName(), shown.getComponent().getClassName());

        // Both buttons finish the activity, so each is tried on its own activity built from the
        // same intent.
        UpdateAppActivity now = Robolectric.buildActivity(UpdateAppActivity.class, shown).setup().get();
        now.findViewById(R.id.btn_update_now).performClick();
        Intent view = shadowOf(now).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/hmanga.apk"), view.getData());
        assertTrue(now.isFinishing());

        UpdateAppActivity later = Robolectric.buildActivity(UpdateAppActivity.class, shown).setup().get();
        later.findViewById(R.id.btn_update_later).performClick();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The later button posts a notification under id 2 whose title is the app_update_available
        // text.
        assertEquals(later.getString(R.string.app_update_available),
                shadowOf(shadowOf(nm).getNotification(2)).getContentTitle().toString());
        assertTrue(later.isFinishing());
    }

    @Test
    public void sameOrOlderVersionIsIgnored() throws Exception {
        broadcast(1);
        // Version 1 leaves no uversion entry and starts no activity.
        assertFalse(app.getSharedPreferences("ustatus", 0).contains("uversion"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
