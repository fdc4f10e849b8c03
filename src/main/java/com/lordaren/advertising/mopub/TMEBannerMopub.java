/*
 * Wraps a MoPub banner in one of two ways: it binds an existing MoPubView found in the layout by
 * id, or it creates one with the application context and adds it to the given container. In both
 * cases it then sets the ad unit id and loads. Any exception, including a view not found, is
 * tracked and marks the banner as failed.
 */
package com.lordaren.advertising.mopub;

import android.content.Context;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;
import com.lordaren.advertising.TMEBanner;
import com.lordaren.analytics.GAUtils;
import com.lordaren.application.SDKBasicApplication;

public class TMEBannerMopub extends TMEBanner {
	
	private MoPubView mAdView;

	private State currentState;

	public TMEBannerMopub(TMEBannerType type, ViewGroup root, int viewId, String id) {
		boolean result = true;
		if (type == TMEBannerType.xml) {
			result = initViaXML(root, viewId, id);
		} 
		else {
			result = initViaProgr(root, id);
		}
		// destroy releases the MoPubView only when this state is success.
		currentState = result ? State.success : State.fail;
	}

	private boolean initViaXML(ViewGroup root, int viewId, String id) {
		boolean result;
		try {
			mAdView =  (MoPubView) root.findViewById(viewId);
			mAdView.setAdUnitId(id); 
			mAdView.loadAd();
			result = true;
		} catch (Exception e) {
			GAUtils.trackException(e);
			result = false;
		}
		return result;
	}

	private boolean initViaProgr(ViewGroup root, String id) {
		Context context = SDKBasicApplication.getContext();
		boolean result ;
		try {
			mAdView = new MoPubView(context);
			mAdView.setAdUnitId(id); 
			mAdView.loadAd();
			// The view is added to root only after loading has started, so an exception before
			// this line leaves root unchanged.
			root.addView(mAdView);

			result = true;
		} catch (Exception e) {
			GAUtils.trackException(e);
			result = false;
		}
		return result;
	}

	@Override
	public void resume() {
		super.resume();
		if (currentState == State.success) {
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (currentState == State.success) {
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (currentState == State.success) {
			mAdView.destroy();
		}
	}

}
