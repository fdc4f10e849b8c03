package com.torsavex.keyboardthemes.bluecrystalkeyboard;

/**
 * Pairs a success flag with a message to show the user.
 * Result of the wallpaper download. extraMsg is empty unless a network error occurred.
 */
class WallpaperStat {
    public boolean isOk;
    public String extraMsg;

    public WallpaperStat(boolean isOk, String extraMsg) {
        this.isOk = isOk;
        this.extraMsg = extraMsg;
    }

}
