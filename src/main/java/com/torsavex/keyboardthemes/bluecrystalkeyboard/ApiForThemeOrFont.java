package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Talks to the keyboard app through its theme provider, content://KEYBOARD_PACKAGE.theme/current.
 */
public class ApiForThemeOrFont {
    static Uri sThemeUri;

    public static void setupAPI(String pkg) {
        sThemeUri = Uri.parse("content://" + pkg + ".theme/current");
    }

    /**
     * The keyboard's current theme, or null when it answers nothing.
     */
    public static String queryCurrentTheme(Context ctx) {
        Cursor c = ctx.getContentResolver().query(sThemeUri, null, null, null, null);
        if (c == null) return null;
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
