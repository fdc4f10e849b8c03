/*
 * Adapts a MoPub interstitial to the TMEInterstitial base under the name "mopub". It registers
 * itself as the MoPub listener and turns MoPub events into the base class's adLoaded, adFailed,
 * adClicked and adClosed calls. While mPaused is set, loaded, failed and dismissed events are
 * recorded in mStateInPause instead of being forwarded. Clicks are always forwarded.
 */
package com.lordaren.advertising.mopub;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.lordaren.advertising.TMEInterstitial;
import com.lordaren.advertising.TMEInterstitialCallbacks;

public class TMEInterstitialMopub extends TMEInterstitial  implements  MoPubInterstitial.InterstitialAdListener{

	private MoPubInterstitial mopubInterstitial;

	public TMEInterstitialMopub(int priority, TMEInterstitialCallbacks irc, Activity delegate,
			String id) {
		super("mopub", priority, irc, delegate);

		mopubInterstitial =  new MoPubInterstitial(delegate, id);
		mopubInterstitial.setInterstitialAdListener(this);
	}

	@Override
	public void load() {
		// The state is set to loading before the request so that it is already in place when the
		// loaded or failed callback arrives.
		this.mState = States.loading;
		mopubInterstitial.load();
	}

	@Override
	public void show(String advertiseType) {
		super.show(advertiseType);
		mopubInterstitial.show();
	}

	@Override
	public void resume(TMEInterstitialCallbacks irc, Activity delegate) {
		super.resume(irc, delegate);
		mopubInterstitial.setInterstitialAdListener(this);
	}

	@Override
	public void destroy() {
		super.destroy();
		// The listener is detached before destroying, so no late MoPub event reaches this object.
		mopubInterstitial.setInterstitialAdListener(null);
		mopubInterstitial.destroy();
		mopubInterstitial = null;
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if(!mPaused){
			adLoaded();
		}else{
			mStateInPause= StateInPause.ad_loaded;
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		if(!mPaused){
			// The enum name of the MoPub error code is passed on as the failure reason.
			adFailed(errorCode.name());
		}else{
			mStateInPause= StateInPause.ad_failed;
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		adClicked();
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		if(!mPaused){
			adClosed();
		}else{
			mStateInPause= StateInPause.ad_closed;
		}
	}

	

}
