/*
 * Declares one callback method that receives a single string when invoked.
 */
package com.lordaren.sdk.net;

public interface NetDownloadFinishedCallback {
    void onReady(String str);
}
