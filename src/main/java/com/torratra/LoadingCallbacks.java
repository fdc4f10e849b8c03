package com.torratra;

/**
 * Implemented by the activity that owns an AmericanLoadingModule: told once the bars are shown.
 */
public interface LoadingCallbacks {
    void onLoadingReady();
}
