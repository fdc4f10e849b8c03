package com.torratra;

/**
 * Called once the loading bars have hidden after a stop.
 */
public interface LoadingFinishedCallback {
    void onFinished();
}
