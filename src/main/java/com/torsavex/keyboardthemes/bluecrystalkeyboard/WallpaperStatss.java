package com.torsavex.keyboardthemes.bluecrystalkeyboard;

/**
 * Result of the wallpaper download. extraMsg is empty unless a network error occurred.
 */
class WallpaperStatss {
    public boolean isOk;
    public String extraMsg;

    public WallpaperStatss(boolean isOk, String extraMsg) {
        this.isOk = isOk;
        this.extraMsg = extraMsg;
    }
}
