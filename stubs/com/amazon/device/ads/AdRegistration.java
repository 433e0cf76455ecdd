/* Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: called members only, nothing is sent. */
package com.amazon.device.ads;

public final class AdRegistration {
    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void setAppKey(String appKey) {
    }
}
