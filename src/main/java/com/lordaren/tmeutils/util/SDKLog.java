package com.lordaren.tmeutils.util;

import android.util.Log;

/**
 * The SDK's debug log, under one tag.
 */
public class SDKLog {
    private static final String TAG = "TMESDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
