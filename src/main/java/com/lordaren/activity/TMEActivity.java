package com.lordaren.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdView;
import com.lordaren.advertising.TMEAdvertising;
import com.lordaren.application.SDKApp;
import com.lordaren.hyperpush.HyperpushConsts;
import com.lordaren.sdk.net.response.TypeOfSettings;

/**
 * The base of the SDK's screens: content view, settings type, ads, and the actions that buttons
 * start. An action held back by an interstitial runs when the interstitial closes.
 */
public abstract class TMEActivity extends SherlockActivity {
    protected Bundle mSavedInstanceState;
    protected TypeOfSettings mTypeOfSettings = TypeOfSettings.settings;
    protected boolean mComesFromHyperpush;
    protected TMEAdvertising mTMEAdvertising;
    protected ActivityState mActivityState = new ActivityState();
    private final SparseArray<String> mActions = new SparseArray<String>();

    protected abstract int getContentViewId();

    /** A ready-made content view, or null to inflate getContentViewId(). */
    protected abstract View getContentViewObj();

    /** Runs mActivityState's action; false when this screen has no such action. */
    protected abstract boolean customHandleActivityState();

    /** The screen's name in tracking tags. */
    protected abstract String getLegacyActName();

    /** Where the screen places the +1 button. */
    protected abstract String getPlusOnePositionName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        int type = getIntent().getIntExtra("SERVER_DATA_TYPE_KEY", TypeOfSettings.settings.getValue());
        for (TypeOfSettings t : TypeOfSettings.values()) {
            if (t.getValue() == type) mTypeOfSettings = t;
        }
        mComesFromHyperpush = getIntent().hasExtra(HyperpushConsts.KEY_NOTIF_ID);
        View content = getContentViewObj();
        if (content != null) {
            setContentView(content);
        } else {
            setContentView(getContentViewId());
        }
        createAdvertising();
    }

    /** (Re)builds the ads from the current settings. */
    protected void createAdvertising() {
        if (mTMEAdvertising != null) mTMEAdvertising.destroy();
        mTMEAdvertising = new TMEAdvertising(SDKApp.getSettings(mTypeOfSettings).advertising, this, new Runnable() {
            @Override
            public void run() {
                if ("interstitial".equals(mActivityState.getSeen())) {
                    mActivityState.setSeen(null);
                    onInterstitialDone();
                }
            }
        });
    }

    /** The pending action, after the interstitial shown for it has closed. */
    protected void onInterstitialDone() {
        customHandleActivityState();
    }

    /**
     * Pairs of view id and action name.
     */
    protected void associateIdsWithActions(Object... idActionPairs) {
        for (int i = 0; i + 1 < idActionPairs.length; i += 2) {
            mActions.put((Integer) idActionPairs[i], (String) idActionPairs[i + 1]);
        }
    }

    /** The very action String given for the id. */
    protected String getActionForId(int id) {
        return mActions.get(id);
    }

    protected void addAdmobBanner(FrameLayout container) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(SDKApp.getSettings(mTypeOfSettings).advertising.admobBannerId);
        adView.loadAd();
        container.addView(adView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTMEAdvertising.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTMEAdvertising.resume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTMEAdvertising.destroy();
    }
}
