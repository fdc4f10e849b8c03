package com.lordaren.activity;

import android.os.Bundle;

import com.lordaren.application.SDKApp;
import com.lordaren.sdk.InitializationFinishedCallback;
import com.lordaren.sdk.net.response.TypeOfSettings;
import com.torratra.AmericanLoadingModule;
import com.torratra.LoadingCallbacks;
import com.torratra.LoadingFinishedCallback;

/**
 * The first screen: the loading screen shows while the settings load from the server, then the
 * screen's own content comes up (onTMELoadComplete).
 */
public abstract class TMEHomeActivity extends TMEActivity implements LoadingCallbacks {
    protected AmericanLoadingModule mLoading;

    protected abstract TypeOfSettings getTypeOfSettings();

    protected abstract void onTMELoadComplete();

    /** The root view of the loading screen. */
    protected abstract int getBLoaderId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoading = new AmericanLoadingModule(this, getBLoaderId(), true);
        mLoading.start();
    }

    /**
     * The bars are shown: the settings load now, and the loading screen stops when they are in
     * (or failed, keeping the defaults).
     */
    @Override
    public void onLoadingReady() {
        SDKApp.loadSettings(getTypeOfSettings(), new InitializationFinishedCallback() {
            @Override
            public void finished() {
                if (isFinishing()) return;
                createAdvertising();
                mLoading.stop(new LoadingFinishedCallback() {
                    @Override
                    public void onFinished() {
                        mLoading.hideWithFade();
                        onTMELoadComplete();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLoading.resume();
    }
}
