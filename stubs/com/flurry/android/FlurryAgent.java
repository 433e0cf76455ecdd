/* Stand-in for Flurry analytics, which cannot be had here: called members only, nothing is recorded or sent. */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void setContinueSessionMillis(long millis) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    public static void onEndSession(Context context) {
    }
}
