/*
 * Supplies the SDK with this theme's drawables, loading texts, banner id, timeout and activity
 * classes through one CoreConfig. It also registers the target keyboard package before the SDK's
 * own startup runs.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import com.lordaren.application.MultiKeyboard;
import com.lordaren.application.SDKBasicApplication;
import com.lordaren.sdk.CoreConfig;

public class BasicApplication extends SDKBasicApplication {

    /**
     * A single fixed instance that every getCoreConfig call returns.
     */
    private final CoreConfig mCoreConfig = new CoreConfig() {
        @Override public int getIconId() { return R.drawable.ic_launcher; }
        @Override public int getBLoaderBgId() { return R.drawable.loading_background; }
        @Override public int getBLoaderTv0Id() { return R.string.loading_text0; }
        @Override public int getBLoaderTv1Id() { return R.string.loading_text1; }
        @Override public int getBLoaderTv2Id() { return R.string.loading_text2; }
        @Override public int getBLoaderTv3Id() { return R.string.loading_text3; }
        @Override public int getLoadingTimeout() { return 6; }
        @Override public String getFacebookBannerId() { return "bcrystal-fb-banner"; }
        // Tells the SDK which activity classes to open for wallpapers, fonts and themes; the theme
        // screen is the home activity.
        @Override public Class<?> getWallpapersActivityClass() { return WallpaperActivityHyper.class; }
        @Override public Class<?> getFontsActivityClass() { return CustomizeActivity.class; }
        @Override public Class<?> getThemesActivityClass() { return HomeActivity.class; }
    };

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so anything the base class does while starting can
        // already see it.
        sMultiKeyboard = new MultiKeyboard(ApplyUtils.pkg);
        super.onCreate();
    }

    @Override
    public CoreConfig getCoreConfig() {
        return mCoreConfig;
    }
}
