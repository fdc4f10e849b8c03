package android.app.wallpaper;

/**
 * Host fix: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods;
 * the SDK 35 runtime lacks it, so WallpaperManager fails to load (robolectric#11520). Gradle builds
 * find it in the compile SDK's android.jar; here this empty class stands in for it.
 */
public final class WallpaperDescription {
}
