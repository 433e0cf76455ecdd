/*
 * Turns the ad SDK's interstitial load callbacks into one onInterstitialResult call each on the
 * AdActivity given to the constructor, which must not be null when a callback arrives.
 */
package cn.seldenex.hmanga;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;

class AmazonInterstitialListener extends DefaultAdListener {
	final AdActivity adActivity;

	AmazonInterstitialListener(AdActivity adActivity) {
		this.adActivity = adActivity;
	}

	@Override
	public void onAdDismissed(Ad ad) {

	}

	@Override
	public void onAdFailedToLoad(Ad view, AdError error) {
		// Load results go to AdActivity under the name "amazon"; dismissal is ignored.
		adActivity.onInterstitialResult("amazon", false);
	}

	@Override
	public void onAdLoaded(Ad view, AdProperties properties) {
		// true marks a finished load; the failure path sends false under the same name, so
		// AdActivity tells the two apart by the flag alone.
		adActivity.onInterstitialResult("amazon", true);
	}
}
