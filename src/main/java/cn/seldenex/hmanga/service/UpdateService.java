/*
 * Acts only when the offered version is strictly greater than the installed one; otherwise, or
 * when the package lookup fails, nothing is stored and no screen is shown.
 */
package cn.seldenex.hmanga.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.seldenex.hmanga.UpdateAppActivity;

/**
 * Takes an update broadcast's extras: when "uversion" is newer than the installed versionCode,
 * keeps it and "uurl" in the "ustatus" preferences and shows UpdateAppActivity.
 */
public class UpdateService extends IntentService {
    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives 0, never above a positive versionCode, so such an intent does
        // nothing.
        int version = intent.getIntExtra("uversion", 0);
        int installed;
        try {
            installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (version <= installed) {
            return;
        }
        // commit writes synchronously, so the values are stored before the activity starts.
        getSharedPreferences("ustatus", 0).edit().putInt("uversion", version)
                .putString("uurl", intent.getStringExtra("uurl")).commit();
        // NEW_TASK is needed to start an activity from a service context.
        startActivity(new Intent(this, UpdateAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
