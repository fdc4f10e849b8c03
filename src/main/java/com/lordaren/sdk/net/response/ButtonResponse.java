package com.lordaren.sdk.net.response;

/**
 * A remote button of the home screen: its label and what it opens.
 */
public class ButtonResponse {
    public String label;
    public String url;
}
