/* Stand-in for the Millennial Media SDK, which cannot be had here: called members only, nothing is sent. */
package com.millennialmedia.android;

public interface MMAd {
}
