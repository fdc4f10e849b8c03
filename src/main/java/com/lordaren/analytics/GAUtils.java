package com.lordaren.analytics;

import com.lordaren.tmeutils.util.SDKLog;

/**
 * Analytics calls. The analytics service is not part of this build: events and exceptions go to
 * the SDK log.
 */
public class GAUtils {

    public static void trackEvent(String category, String action, String label, String value) {
        SDKLog.d("event " + category + "/" + action + "/" + label + "/" + value);
    }

    public static void trackException(Exception e) {
        SDKLog.d("exception " + e);
    }
}
