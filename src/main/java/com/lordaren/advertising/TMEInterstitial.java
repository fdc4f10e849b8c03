/*
 * Holds the shared lifecycle of one network's interstitial. Subclasses implement load and report
 * the network's events through adLoaded, adFailed, adClicked and adClosed, which set mState and
 * forward to the owner's callbacks. isReady is true only in the loaded state, and show moves the
 * state to shown and logs an analytics event. After destroy the callbacks are null, so later
 * events still change the state but tell no one.
 */
package com.lordaren.advertising;

import android.app.Activity;

import com.lordaren.analytics.GAUtils;

/**
 * An interstitial of one ad network. While paused, the network's events are held in mStateInPause
 * and replayed on resume.
 */
public abstract class TMEInterstitial {

    public enum States {
        idle, loading, loaded, failed, shown, closed
    }

    protected enum StateInPause {
        none, ad_loaded, ad_failed, ad_closed
    }

    protected final String mName;
    protected final int mPriority;
    protected TMEInterstitialCallbacks mCallbacks;
    protected Activity mDelegate;
    /**
     * Starts idle, so isReady stays false until a load is reported.
     */
    protected States mState = States.idle;
    protected boolean mPaused;
    protected StateInPause mStateInPause = StateInPause.none;

    public TMEInterstitial(String name, int priority, TMEInterstitialCallbacks irc, Activity delegate) {
        mName = name;
        mPriority = priority;
        mCallbacks = irc;
        mDelegate = delegate;
    }

    public abstract void load();

    public boolean isReady() {
        return mState == States.loaded;
    }

    public void show(String advertiseType) {
        mState = States.shown;
        GAUtils.trackEvent("interstitial", mName, advertiseType, null);
    }

    public void pause() {
        mPaused = true;
    }

    /**
     * A resumed screen hands in its current owner and activity. mStateInPause is cleared before
     * the replay so the held event is replayed only once.
     */
    public void resume(TMEInterstitialCallbacks irc, Activity delegate) {
        mCallbacks = irc;
        mDelegate = delegate;
        mPaused = false;
        StateInPause held = mStateInPause;
        mStateInPause = StateInPause.none;
        // At most one held event is replayed. For example, a held ad_closed sets the state to
        // closed and tells the owner, which in TMEAdvertising runs the screen's callback and
        // reloads.
        if (held == StateInPause.ad_loaded) {
            adLoaded();
        } else if (held == StateInPause.ad_failed) {
            adFailed("while paused");
        } else if (held == StateInPause.ad_closed) {
            adClosed();
        }
    }

    public void destroy() {
        mCallbacks = null;
        mDelegate = null;
    }

    protected void adLoaded() {
        mState = States.loaded;
        if (mCallbacks != null) mCallbacks.onInterstitialLoaded(this);
    }

    protected void adFailed(String error) {
        mState = States.failed;
        // The owner gets the error text unchanged; a replayed failure carries "while paused".
        if (mCallbacks != null) mCallbacks.onInterstitialFailed(this, error);
    }

    protected void adClicked() {
        GAUtils.trackEvent("interstitial", mName, "clicked", null);
        if (mCallbacks != null) mCallbacks.onInterstitialClicked(this);
    }

    protected void adClosed() {
        mState = States.closed;
        if (mCallbacks != null) mCallbacks.onInterstitialClosed(this);
    }
}
