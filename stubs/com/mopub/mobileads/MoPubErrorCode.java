// Stand-in for the MoPub SDK: interstitial error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
