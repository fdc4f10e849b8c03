package com.lordaren.themecustomization;

/**
 * A custom font of the theme: its identifier, preview image url, the font file (a url until it is
 * downloaded) and whether it is free.
 */
public class TMEFont {
    public String identifier;
    public String preview;
    public String res;
    public boolean free;

    public boolean isRemote() {
        return res != null && res.startsWith("http");
    }
}
