package com.lordaren.sdk.net.response;

/**
 * An action that shows an interstitial, how often, and from which provider.
 */
public class InterstitialToogleResponse {
    public String name;
    public int frequency;
    public String provider;
}
