/*
 * Plain data holder grouping an array of data entries with two strings, policy and
 * screenTitleFromApply.
 */
package com.lordaren.sdk.net.response;

public class NewsLetterFullResponse {
    public NewsLetterDataResponse[] options;
    public String policy;
    public String screenTitleFromApply;
}
