/*
 * Gathers small helpers around the app's package. They check whether a package is installed by
 * looking up its package info, open store and developer pages as view intents, and prompt for an
 * update. The prompt compares the installed versionCode against the settings' latestVersion. The
 * URL helpers start activities from the application context, which is why openURL adds the
 * new-task flag.
 */
package com.lordaren.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lordaren.application.SDKApp;
import com.lordaren.application.SDKBasicApplication;
import com.lordaren.sdk.R;
import com.lordaren.sdk.net.response.TypeOfSettings;

public class SDKUtil {

    public static boolean isPackageInstalled(String pkg) {
        try {
            // Any package info found counts as installed; only NameNotFoundException means the
            // package is absent.
            SDKBasicApplication.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The store page of an app. */
    public static String getStoreURL(String pkg) {
        return "market://details?id=" + pkg;
    }

    public static String getStoreULR4ThisApp() {
        return getStoreURL(SDKBasicApplication.getContext().getPackageName());
    }

    public static void openURL(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the application context has no task of its own to start an activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SDKBasicApplication.getContext().startActivity(intent);
    }

    public static void openThemeURL() {
        openURL(getStoreULR4ThisApp());
    }

    public static void openDeveloperURL() {
        Context ctx = SDKBasicApplication.getContext();
        // The developer name is URL-encoded so that spaces and symbols survive in the search
        // query.
        openURL("market://search?q=pub:" + Uri.encode(ctx.getString(R.string.developer_name)));
    }

    /**
     * Offers this app's store page when the settings name a newer version than the installed one.
     */
    public static void checkLatestVersion(Activity act) {
        int installed;
        try {
            installed = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Without this app's own package info there is nothing to compare, so no prompt is
            // shown.
            return;
        }
        // Default settings have a latestVersion of 0, so no prompt appears until a load reports a
        // higher versionCode. For example, latest 12 against installed 11 shows the dialog.
        if (SDKApp.getSettings(TypeOfSettings.settings).latestVersion > installed) {
            new AlertDialog.Builder(act).setMessage(R.string.new_version_available)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openThemeURL();
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
        }
    }
}
