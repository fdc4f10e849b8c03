/*
 * Builds a screen's interstitials from the advertising settings and answers the screen's questions
 * about them. The constructor creates one interstitial per distinct supported provider and starts
 * loading it. Actions are matched to providers through interstitialsOn, and each interstitial is
 * looked up by provider in mInterstitials. The screen forwards pause, resume and destroy here.
 * Each interstitial reports back through the TMEInterstitialCallbacks methods, and only a close
 * does more than log.
 */
package com.lordaren.advertising;

import android.app.Activity;

import com.lordaren.advertising.mopub.TMEInterstitialMopub;
import com.lordaren.sdk.net.response.AdvertisingResponse;
import com.lordaren.sdk.net.response.InterstitialToogleResponse;
import com.lordaren.tmeutils.util.SDKLog;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen's ads as the settings' advertising part has them: which banners are on, which actions
 * show an interstitial and from which provider. Interstitials are loaded at once and again after
 * each close, when the screen is told through onClosed.
 */
public class TMEAdvertising implements TMEInterstitialCallbacks {
    private final AdvertisingResponse mAds;
    private final Runnable mOnClosed;
    /**
     * Keyed by provider name, so every action that names the same provider shares one
     * interstitial.
     */
    private final Map<String, TMEInterstitial> mInterstitials = new HashMap<String, TMEInterstitial>();

    public TMEAdvertising(AdvertisingResponse ads, Activity act, Runnable onClosed) {
        mAds = ads;
        mOnClosed = onClosed;
        for (InterstitialToogleResponse itr : ads.interstitialsOn) {
            // Only the "mopub" provider gets an interstitial, so actions naming any other provider
            // find no map key and are not enabled. The containsKey check stops a second "mopub"
            // entry from creating and loading a second ad.
            if ("mopub".equals(itr.provider) && !mInterstitials.containsKey(itr.provider)) {
                TMEInterstitial inter = new TMEInterstitialMopub(0, this, act, ads.mopubInterstitialId);
                mInterstitials.put(itr.provider, inter);
                inter.load();
            }
        }
    }

    public boolean isBannerEnabled(String name) {
        return mAds.bannersOn.contains(name);
    }

    public boolean isInterstitialEnabledFor(String action) {
        // An action missing from the settings yields a null provider, which simply misses the map
        // and gives false.
        return mInterstitials.containsKey(getProviderForAction(action));
    }

    public String getProviderForAction(String action) {
        // The first entry whose name matches wins; later entries for the same action are ignored.
        for (InterstitialToogleResponse itr : mAds.interstitialsOn) {
            if (itr.name.equals(action)) return itr.provider;
        }
        return null;
    }

    public boolean oneReady() {
        // Checks every provider, so true does not say which one is ready; showInterstitial checks
        // its own provider again.
        for (TMEInterstitial inter : mInterstitials.values()) {
            if (inter.isReady()) return true;
        }
        return false;
    }

    public void showInterstitial(String provider, String tag) {
        TMEInterstitial inter = mInterstitials.get(provider);
        // A null provider or an ad that is not loaded makes this do nothing, so callers may pass
        // getProviderForAction's result directly.
        if (inter != null && inter.isReady()) inter.show(tag);
    }

    public void pause() {
        for (TMEInterstitial inter : mInterstitials.values()) inter.pause();
    }

    public void resume(Activity act) {
        for (TMEInterstitial inter : mInterstitials.values()) inter.resume(this, act);
    }

    public void destroy() {
        for (TMEInterstitial inter : mInterstitials.values()) inter.destroy();
        // Emptied so that later pause, resume or show calls on this instance reach no destroyed
        // ad.
        mInterstitials.clear();
    }

    @Override
    public void onInterstitialLoaded(TMEInterstitial interstitial) {
        SDKLog.d("interstitial loaded: " + interstitial.mName);
    }

    @Override
    public void onInterstitialFailed(TMEInterstitial interstitial, String error) {
        SDKLog.d("interstitial failed: " + interstitial.mName + " " + error);
    }

    @Override
    public void onInterstitialClosed(TMEInterstitial interstitial) {
        // The screen's callback runs before the reload starts, while this interstitial is still in
        // the closed state.
        mOnClosed.run();
        interstitial.load();
    }

    @Override
    public void onInterstitialClicked(TMEInterstitial interstitial) {
        SDKLog.d("interstitial clicked: " + interstitial.mName);
    }
}
