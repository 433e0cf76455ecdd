/*
 * Forwards the result of each ad load to the AdActivity passed in, reporting the network "amazon"
 * with true on success and false on failure, while expand and collapse events are ignored.
 */
package cn.seldenex.hmanga;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;

class AmazonAdListener extends DefaultAdListener
{
  final AdActivity adActivity;

  AmazonAdListener(AdActivity adActivity)
  {
    this.adActivity = adActivity;
  }

  public void onAdCollapsed(Ad arg0) {
  }

  public void onAdExpanded(Ad arg0) {
  }

  public void onAdFailedToLoad(Ad ad, AdError adError) {
    this.adActivity.onNetworkResult("amazon", false);
  }

  public void onAdLoaded(Ad ad, AdProperties adProperties) {
    this.adActivity.onNetworkResult("amazon", true);
  }
}
