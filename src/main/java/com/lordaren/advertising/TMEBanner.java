package com.lordaren.advertising;

import com.lordaren.tmeutils.util.SDKLog;

/**
 * A banner of one ad network; subclasses follow the screen's pause, resume and destroy.
 */
public abstract class TMEBanner {

    public enum TMEBannerType {
        xml, progr
    }

    protected enum State {
        success, fail
    }

    public void pause() {
        SDKLog.d(getClass().getSimpleName() + " pause");
    }

    public void resume() {
        SDKLog.d(getClass().getSimpleName() + " resume");
    }

    public void destroy() {
        SDKLog.d(getClass().getSimpleName() + " destroy");
    }
}
