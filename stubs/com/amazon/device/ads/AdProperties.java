/* Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: called members only, nothing is sent. */
package com.amazon.device.ads;

public class AdProperties {
}
