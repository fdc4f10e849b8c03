package com.lordaren.sdk.net.response;

import com.lordaren.application.MultiKeyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme's settings from the server. A new instance holds the defaults used until (or unless)
 * the server answers.
 */
public class ServerResponse {
    public Boolean newsletterFromApply = false;
    public Boolean newsletterButton = false;
    /** versionCode of the newest release of this app */
    public int latestVersion;
    public List<WallpaperResponse> wallpapers;
    public List<ButtonResponse> buttons;
    public List<MultiKeyboard.Keyboard> keyboards = new ArrayList<MultiKeyboard.Keyboard>();
    public AdvertisingResponse advertising = new AdvertisingResponse();
}
