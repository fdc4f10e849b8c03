/*
 * Keeps the SDK's process-wide settings. init builds the device description, loadSettings sends it
 * to the server's settings call, and the answer is cached per TypeOfSettings in sSettings.
 * getSettings always returns a ServerResponse, creating a default one when none is cached, so
 * screens can read settings before, during and after loading. The keyboard choice, the remote
 * buttons and the version check all read this same cache, so what they see depends on whether a
 * load has succeeded yet.
 */
package com.lordaren.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lordaren.sdk.InitializationFinishedCallback;
import com.lordaren.sdk.gcm.Push;
import com.lordaren.sdk.net.NetService;
import com.lordaren.sdk.net.request.SettingsRequest;
import com.lordaren.sdk.net.response.ServerResponse;
import com.lordaren.sdk.net.response.TypeOfSettings;
import com.lordaren.sdk.util.SDKUtil;
import com.lordaren.tmeutils.util.SDKLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SDKApp {
    /**
     * Null until init runs, and loadSettings reads its fields, so init must come first;
     * SDKBasicApplication.onCreate arranges that.
     */
    public static SettingsRequest settingsReq;

    /**
     * A default entry made by getSettings is replaced, not merged, when the server answers, so
     * objects taken earlier keep the defaults.
     */
    private static final Map<TypeOfSettings, ServerResponse> sSettings = new HashMap<TypeOfSettings, ServerResponse>();

    /**
     * Fills settingsReq from the app and the device.
     */
    public static void init() {
        Context ctx = SDKBasicApplication.getContext();
        SettingsRequest sr = new SettingsRequest();
        try {
            // A missing version name only leaves tv null; the rest of the request is still filled
            // in.
            sr.tv = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SDKLog.d("no version name: " + e);
        }
        sr.t = ctx.getPackageName();
        sr.l = Locale.getDefault().getLanguage();
        sr.c = Locale.getDefault().getCountry();
        sr.cr = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        sr.e = Push.getUniqueId();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // For example, a screen 1080 pixels wide and 1920 high gives "1080x1920".
        sr.ds = dm.widthPixels + "x" + dm.heightPixels;
        sr.dst = String.valueOf(dm.densityDpi);
        sr.s = String.valueOf(Build.VERSION.SDK_INT);
        settingsReq = sr;
    }

    /**
     * The settings loaded from the server, or the defaults before (or without) them.
     */
    public static ServerResponse getSettings(TypeOfSettings type) {
        ServerResponse sr = sSettings.get(type);
        if (sr == null) {
            sr = new ServerResponse();
            // Cached so that repeated calls before a load return the same default object.
            sSettings.put(type, sr);
        }
        return sr;
    }

    /**
     * Asks the server for the settings; cb finishes when they are in, or when the request failed
     * and the defaults stay.
     */
    public static void loadSettings(final TypeOfSettings type, final InitializationFinishedCallback cb) {
        SettingsRequest r = settingsReq;
        NetService.getRestApi("direct").getSettings(type.getValue(), r.tv, r.t, r.l, r.c, r.cr, r.e, r.ds, r.dst, r.s,
                new Callback<ServerResponse>() {
                    @Override
                    public void success(ServerResponse sr, Response response) {
                        sSettings.put(type, sr);
                        // Success and failure each finish cb once, so a caller waiting on it also
                        // moves on after a failed request.
                        cb.finished();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        SDKLog.d("settings failure due to " + error.getMessage());
                        cb.finished();
                    }
                });
    }

    /**
     * Chooses the first installed keyboard that the settings name (the app's default stays when
     * none is), then calls cb on the main looper.
     */
    public static void updateMultiKeyboardResponse(final MultiKeyboardUpdateFinishedCallback cb) {
        // Reads the cached settings, so before a successful load the default keyboard list is
        // empty and the app's default keyboard stays chosen.
        for (MultiKeyboard.Keyboard k : getSettings(TypeOfSettings.settings).keyboards) {
            if (SDKUtil.isPackageInstalled(k.pkg)) {
                SDKBasicApplication.sMultiKeyboard.sChosen = k;
                break;
            }
        }
        // Posted even when nothing matched, so cb runs on the main looper whichever thread called
        // this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onMultikeyboardUpdateFinished();
            }
        });
    }

    /**
     * Opens the url of the settings' button N for the action "btn_remoteN".
     */
    public static void remoteButtonClick(String action, Activity act, TypeOfSettings type) {
        // The digits after "btn_remote" count from 1: "btn_remote2" gives n = 1, the second
        // button.
        int n = Integer.parseInt(action.substring("btn_remote".length())) - 1;
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getSettings(type).buttons.get(n).url)));
    }
}
