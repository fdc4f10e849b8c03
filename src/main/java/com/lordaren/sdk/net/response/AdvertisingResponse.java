package com.lordaren.sdk.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The advertising part of the settings. By default no banner network and no interstitial is on.
 */
public class AdvertisingResponse {
    public List<String> bannersOn = new ArrayList<String>();
    public List<InterstitialToogleResponse> interstitialsOn = new ArrayList<InterstitialToogleResponse>();
    public String admobBannerId;
    public String mopubInterstitialId;
}
