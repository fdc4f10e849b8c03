package com.lordaren.application;

/**
 * Called on the main looper once SDKApp has chosen the keyboard to apply to.
 */
public interface MultiKeyboardUpdateFinishedCallback {
    void onMultikeyboardUpdateFinished();
}
