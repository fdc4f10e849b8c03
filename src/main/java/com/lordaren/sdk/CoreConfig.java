package com.lordaren.sdk;

/**
 * What the app tells the SDK about itself: its resources, ids and screens.
 */
public interface CoreConfig {
    int getIconId();

    int getBLoaderBgId();

    int getBLoaderTv0Id();

    int getBLoaderTv1Id();

    int getBLoaderTv2Id();

    int getBLoaderTv3Id();

    /** Seconds the loading screen may take before it moves on by itself. */
    int getLoadingTimeout();

    String getFacebookBannerId();

    Class<?> getWallpapersActivityClass();

    Class<?> getFontsActivityClass();

    Class<?> getThemesActivityClass();
}
