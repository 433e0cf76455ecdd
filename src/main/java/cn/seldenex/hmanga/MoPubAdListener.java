/*
 * The label it reports, "mopub", matches none of the ad source labels in AppConstants, unlike the
 * "mm" that MillennialAdListener reports.
 */
package cn.seldenex.hmanga;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Banner load results are forwarded through onNetworkResult as "mopub". Click, expand and
 * collapse are ignored.
 */
class MoPubAdListener implements MoPubView.BannerAdListener {
	/**
	 * Set once in the constructor, and every banner load result is routed through it.
	 */
	final AdActivity adActivity;

	MoPubAdListener(AdActivity adActivity) {
		this.adActivity = adActivity;
	}

	@Override
	public void onBannerClicked(MoPubView banner) {

	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {

	}

	@Override
	public void onBannerExpanded(MoPubView banner) {

	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		adActivity.onNetworkResult("mopub", false);
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		adActivity.onNetworkResult("mopub", true);
	}
}
