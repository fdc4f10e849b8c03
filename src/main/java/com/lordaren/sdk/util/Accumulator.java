/*
 * Lets several asynchronous steps share one completion callback: each step calls inc when it is
 * done.
 */
package com.lordaren.sdk.util;

import com.lordaren.sdk.InitializationFinishedCallback;
import com.lordaren.tmeutils.util.SDKLog;

/**
 * Counts named steps; the count-th call of inc finishes the callback, once.
 */
public class Accumulator {
    private final String mName;
    private final int mCount;
    private final InitializationFinishedCallback mCallback;
    private int mDone;

    public Accumulator(String name, int count, InitializationFinishedCallback cb) {
        mName = name;
        mCount = count;
        mCallback = cb;
    }

    public void inc(String msg) {
        SDKLog.d(mName + ": " + msg);
        // Uses equality, so calls past the count only log and do not finish the callback again.
        if (++mDone == mCount) {
            mCallback.finished();
        }
    }
}
