/* Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: called members only, nothing is sent. */
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;

/** A blank banner that reports "loaded" to its listener whenever it is asked to load. */
public class AdLayout extends View implements Ad {
    private DefaultAdListener listener;

    public AdLayout(Context context) {
        super(context);
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        // Reports loaded at once, unlike the real SDK, which fetches asynchronously.
        if (listener != null) listener.onAdLoaded(this, new AdProperties());
        return true;
    }

    public void destroy() {
    }
}
