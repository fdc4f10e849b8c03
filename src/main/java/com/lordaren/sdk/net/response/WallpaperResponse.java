package com.lordaren.sdk.net.response;

/**
 * A server wallpaper: the full image and its thumbnail.
 */
public class WallpaperResponse {
    public String imgUrl;
    public String tmbUrl;
}
