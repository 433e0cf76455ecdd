/* Stand-in for the MoPub SDK, which cannot be had here: called members only, nothing is sent. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
