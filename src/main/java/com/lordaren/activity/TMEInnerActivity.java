package com.lordaren.activity;

/**
 * A screen below the home screen: back may show an interstitial first, then the screen finishes.
 */
public abstract class TMEInnerActivity extends TMEActivity {

    /** The action name of going back from this screen. */
    protected abstract String getActionBack();

    @Override
    public void onBackPressed() {
        String action = getActionBack();
        mActivityState.setAction(action);
        if (mTMEAdvertising.isInterstitialEnabledFor(action) && mTMEAdvertising.oneReady()) {
            mTMEAdvertising.showInterstitial(mTMEAdvertising.getProviderForAction(action), getLegacyActName() + "-inter.back");
            mActivityState.setSeen("interstitial");
        } else {
            finish();
        }
    }

    @Override
    protected void onInterstitialDone() {
        if (getActionBack().equals(mActivityState.getAction())) {
            finish();
        } else {
            customHandleActivityState();
        }
    }
}
