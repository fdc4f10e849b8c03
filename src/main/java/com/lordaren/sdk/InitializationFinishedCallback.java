package com.lordaren.sdk;

/**
 * Called once when a piece of work that was started has finished.
 */
public interface InitializationFinishedCallback {
    void finished();
}
