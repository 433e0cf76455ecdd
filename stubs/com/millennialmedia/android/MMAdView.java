/* Stand-in for the Millennial Media SDK, which cannot be had here: called members only, nothing is sent. */
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

/** A blank banner that reports "loaded" to its listener whenever it is asked for an ad. */
public class MMAdView extends View implements MMAd {
    private RequestListener listener;

    public MMAdView(Context context) {
        super(context);
    }

    public void setApid(String apid) {
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void setMMRequest(MMRequest request) {
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void getAd() {
        // Completes synchronously; the real SDK requests the ad over the network.
        if (listener != null) listener.requestCompleted(this);
    }
}
