/* Stand-in for the Millennial Media SDK, which cannot be had here: called members only, nothing is sent. */
package com.millennialmedia.android;

import android.content.Context;

public final class MMSDK {
    public static void initialize(Context context) {
    }

    public static int getDefaultAdId() {
        return 1897808289;
    }
}
