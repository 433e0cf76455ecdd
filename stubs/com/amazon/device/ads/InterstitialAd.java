/* Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: called members only, nothing is sent. */
package com.amazon.device.ads;

import android.content.Context;

/** Reports "loaded" when asked to load and shows nothing. */
public class InterstitialAd implements Ad {
    private DefaultAdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        if (listener != null) listener.onAdLoaded(this, new AdProperties());
        return true;
    }

    public boolean showAd() {
        // Always false here; the real SDK shows the loaded ad.
        return false;
    }
}
