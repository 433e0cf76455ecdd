/*
 * Reports each ad request's outcome to AdActivity.onNetworkResult under the label "mm", true on
 * completion and false on failure; overlay, caching and tap events are ignored.
 */
package cn.seldenex.hmanga;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

class MillennialAdListener implements RequestListener {
	final AdActivity adActivity;

	MillennialAdListener(AdActivity adActivity) {
		this.adActivity = adActivity;
	}

	@Override
	public void MMAdOverlayClosed(MMAd ad) {

	}

	@Override
	public void MMAdOverlayLaunched(MMAd ad) {

	}

	@Override
	public void MMAdRequestIsCaching(MMAd ad) {

	}

	@Override
	public void onSingleTap(MMAd ad) {

	}

	@Override
	public void requestCompleted(MMAd ad) {
		adActivity.onNetworkResult("mm", true);
	}

	@Override
	public void requestFailed(MMAd ad, MMException exception) {
		adActivity.onNetworkResult("mm", false);
	}
}
