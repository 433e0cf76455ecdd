/*
 * Listens for the CONTROL broadcast only between onCreate and onDestroy, turning its "pause" extra
 * into the shared DownloaderService.paused flag. A resume also starts DownloaderService, because
 * that service's loop returns once paused and needs a new intent to look at the queue again.
 */
package cn.seldenex.hmanga.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Receives the cn.seldenex.hmanga.CONTROL broadcast while it runs: "pause" "1" pauses the
 * downloads, "0" lets them go on.
 */
public class ControllerService extends Service {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any value other than "1", a missing extra included, means resume.
            DownloaderService.paused = "1".equals(intent.getStringExtra("pause"));
            if (!DownloaderService.paused) {
                context.startService(new Intent(context, DownloaderService.class));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter("cn.seldenex.hmanga.CONTROL"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
