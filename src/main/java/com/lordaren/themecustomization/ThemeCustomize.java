/*
 * Holds one process-wide list of custom fonts. The list is filled either from the bundled JSON
 * resource, with its server-relative paths made absolute, or from hyperpush item data copied field
 * by field. hasCustomization loads the bundled list if neither loader has run yet. loadRes then
 * downloads only the first font and, on success, replaces that font's res with the local file
 * path.
 */
package com.lordaren.themecustomization;

import android.content.Context;

import com.google.gson.Gson;
import com.lordaren.application.SDKBasicApplication;
import com.lordaren.hyperpush.HyperpushItemData;
import com.lordaren.sdk.R;
import com.lordaren.sdk.net.NetDownloadFinishedCallback;
import com.lordaren.sdk.net.NetService;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The theme's customization: the custom fonts shipped with the app (res/raw/customization.json,
 * whose paths are on the server) or given by a hyperpush notification.
 */
public class ThemeCustomize {
    public static final String THEME_CUSTOMIZE_FONTS = "fonts";
    public static final String THEME_CUSTOMIZE_BACKGROUNDS = "backgrounds";

    /**
     * Shared by every caller; Host.reset in the tests sets it back to null so each test starts
     * without a list.
     */
    private static ThemeCustomize sInst;

    public TMEFonts pTMEFonts;

    /**
     * Created on the first call and reused afterwards.
     */
    public static ThemeCustomize getInst() {
        if (sInst == null) {
            sInst = new ThemeCustomize();
        }
        return sInst;
    }

    /**
     * Each call parses the resource again into a new list, so the base-url prefix is never applied
     * twice.
     */
    public ThemeCustomize readLocalData(Context ctx) {
        pTMEFonts = new Gson().fromJson(new InputStreamReader(ctx.getResources().openRawResource(R.raw.customization)),
                TMEFonts.class);
        for (TMEFont font : pTMEFonts) {
            font.preview = NetService.getBaseUrl() + "/" + font.preview;
            font.res = NetService.getBaseUrl() + "/" + font.res;
        }
        return this;
    }

    public ThemeCustomize setRemoteData(ArrayList<HyperpushItemData> items) {
        // Replaces any earlier list. res is kept verbatim, so a plain path such as
        // "/data/font.ttf" makes isRemote false.
        pTMEFonts = new TMEFonts();
        for (HyperpushItemData hid : items) {
            TMEFont font = new TMEFont();
            font.identifier = hid.id;
            font.preview = hid.preview;
            font.res = hid.res;
            font.free = hid.free;
            pTMEFonts.add(font);
        }
        return this;
    }

    public boolean hasCustomization() {
        // Null means neither readLocalData nor setRemoteData has run yet.
        if (pTMEFonts == null) {
            readLocalData(SDKBasicApplication.getContext());
        }
        // An empty JSON array or an empty item list gives false.
        return !pTMEFonts.isEmpty();
    }

    /**
     * Downloads the first font into the app's files; on success its res names the local file.
     */
    public void loadRes(final ThemeCustomizationCallback cb) {
        // Throws on an empty list, so callers should only get here after hasCustomization returned
        // true.
        final TMEFont font = pTMEFonts.get(0);
        // Named after the identifier, for example "bluecrystal_font" is saved as
        // bluecrystal_font.ttf.
        File dest = new File(SDKBasicApplication.getContext().getFilesDir(), font.identifier + ".ttf");
        NetService.download(font.res, dest, new NetDownloadFinishedCallback() {
            @Override
            public void onReady(String path) {
                // A null path marks a failed download; res then keeps its url.
                if (path == null) {
                    cb.onFailed();
                } else {
                    // Later readers of res get the downloaded file instead of the url.
                    font.res = path;
                    cb.onReady();
                }
            }
        });
    }
}
