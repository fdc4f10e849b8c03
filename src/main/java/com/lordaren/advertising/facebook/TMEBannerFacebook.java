/*
 * Creates a Facebook banner AdView in code, starts loading it, places it in the given container
 * and reports load errors to the banner callbacks under the name "facebook". Construction records
 * whether setup succeeded, and destroy releases the AdView only in that case.
 */
package com.lordaren.advertising.facebook;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lordaren.advertising.TMEBanner;
import com.lordaren.advertising.TMEBannerCallbacks;
import com.lordaren.advertising.TMEInterstitialCallbacks;
import com.lordaren.analytics.GAUtils;

public class TMEBannerFacebook extends TMEBanner {

	private AdView mAdView;

	private State currentState;

	TMEInterstitialCallbacks callback;

	public TMEBannerFacebook(TMEBannerCallbacks call,
			FrameLayout mAdContainer, String id, Activity act) {
		// Any exception during setup leaves the banner in the fail state, so destroy will not
		// touch the AdView.
		currentState = initViaProgr(call, mAdContainer, id, act) ? State.success : State.fail;
	}

	private boolean initViaProgr(final TMEBannerCallbacks call,
			FrameLayout mAdContainer, String id, Activity act) {
		boolean result = false;
		try {
			mAdView = new AdView(act, id, AdSize.BANNER_HEIGHT_50);
			mAdView.loadAd();
			mAdContainer.addView(mAdView);
			// Only onError reaches the callbacks, tagged "facebook"; load and click events are
			// ignored.
			mAdView.setAdListener(new AdListener() {
				public void onError(Ad ad, AdError arg1) {
					call.onError("facebook");
				}

				public void onAdLoaded(Ad arg0) {
				}

				public void onAdClicked(Ad ad) {
				}
			});
			result = true;
		} catch (Exception e) {
			GAUtils.trackException(e);
		}
		return result;

	}

	public enum TMEBannerType {
		xml, progr
	}

	private enum State {
		success, fail
	}

	@Override
	public void destroy() {
		super.destroy();
		if (currentState == State.success) {
			mAdView.destroy();
		}
	}

	@Override
	public void pause() {
		super.pause();
	}

}
