package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.lordaren.newsletter.SharedPreferencesUtils;
import com.lordaren.sdk.util.SDKUtil;

public class ApplyUtils {
    /** The keyboard app this theme is for. */
    public static String pkg = "com.jb.gokeyboard";

    /**
     * Tells the user that the keyboard app is needed and offers its store page.
     */
    public static void launcherRequired(Activity act) {
        new AlertDialog.Builder(act).setMessage(R.string.keyboard_required)
                .setPositiveButton(R.string.get_keyboard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SDKUtil.openURL(SDKUtil.getStoreURL(pkg));
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Sends this theme, with the font at fontPath (or none), to the keyboard app when it is enabled
     * and the current input method. Otherwise the home screen shows its keyboard dialog and nothing
     * is sent.
     */
    public static boolean apply(Activity act, String fontPath) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodInfo keyboard = null;
        for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
            if (imi.getPackageName().equals(pkg)) keyboard = imi;
        }
        String current = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (keyboard == null || !keyboard.getId().equals(current)) {
            if (act instanceof HomeActivity) {
                HomeActivity home = (HomeActivity) act;
                home.dialogTitle = act.getString(keyboard == null ? R.string.dialog1_title : R.string.dialog2_title);
                home.dialogBody = act.getString(keyboard == null ? R.string.dialog1_content : R.string.dialog2_content);
                home.createKeyboardDialog();
            }
            return false;
        }
        ContentValues theme = new ContentValues();
        theme.put("theme", act.getPackageName());
        theme.put("font", fontPath);
        act.getContentResolver().insert(ApiForThemeOrFont.sThemeUri, theme);
        SharedPreferencesUtils.saveDateAndStatus();
        return true;
    }
}
