package com.lordaren.application;

import android.app.Application;
import android.content.Context;

import com.lordaren.hyperpush.HyperpushHandler;
import com.lordaren.sdk.CoreConfig;

/**
 * The application of an app on this SDK: it names the app's CoreConfig and keyboard.
 */
public abstract class SDKBasicApplication extends Application {
    private static SDKBasicApplication sInst;

    /** The keyboard this theme is applied to; the app sets its default before onCreate. */
    public static MultiKeyboard sMultiKeyboard;

    public abstract CoreConfig getCoreConfig();

    public static Context getContext() {
        return sInst;
    }

    public static SDKBasicApplication getCore() {
        return sInst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInst = this;
        SDKApp.init();
        HyperpushHandler.getInst().restartCurrentAlarm(0);
    }
}
