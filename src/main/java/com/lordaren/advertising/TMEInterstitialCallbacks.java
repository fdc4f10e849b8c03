/*
 * Lets an interstitial report loading, failure, closing and clicks to its owner; TMEAdvertising
 * implements it for a screen's ads.
 */
package com.lordaren.advertising;

/**
 * What an interstitial tells its owner.
 */
public interface TMEInterstitialCallbacks {
    void onInterstitialLoaded(TMEInterstitial interstitial);

    void onInterstitialFailed(TMEInterstitial interstitial, String error);

    void onInterstitialClosed(TMEInterstitial interstitial);

    void onInterstitialClicked(TMEInterstitial interstitial);
}
