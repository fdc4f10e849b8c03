package com.lordaren.activity;

/**
 * The action a screen is carrying out, and what the user has seen on the way (e.g.
 * "interstitial").
 */
public class ActivityState {
    private String mAction;
    private String mSeen;

    public void setAction(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    public void setSeen(String seen) {
        mSeen = seen;
    }

    public String getSeen() {
        return mSeen;
    }
}
