/* Stand-in for the MoPub SDK, which cannot be had here: called members only, nothing is sent. */
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

/** A blank banner that reports "loaded" to its listener whenever it is asked to load. */
public class MoPubView extends View {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void loadAd() {
        // Reports loaded at once with no request; the real view fetches asynchronously and may
        // report onBannerFailed.
        if (listener != null) listener.onBannerLoaded(this);
    }

    public void destroy() {
    }
}
