/*
 * Opens NewsLetterActivity only while the stored marker equals "should appear", with extra
 * conditions that depend on the entry point. onCreate caches a preferences check in a static flag,
 * and only onTMELoadComplete consults that flag. onResume launches on the marker alone, while
 * gotoNewsletterFromIntent also needs the server's apply flag. Each launch passes key/value plus
 * an origin extra and uses a new-task flag, which lets a non-activity context start the activity.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import android.content.Context;
import android.content.Intent;

import com.lordaren.newsletter.NewsLetterConstants;
import com.lordaren.newsletter.SharedPreferencesUtils;
import com.lordaren.sdk.net.response.ServerResponse;

public class NewsLetterUtils {

    private static boolean gotoNewsLetter = false;

    public static void gotoNewsletterFromIntent(Context context, ServerResponse sr, String key, int value) {
        if (SharedPreferencesUtils.getStringFromPreferences(NewsLetterConstants.PREFERENCES_KEY).equals(NewsLetterConstants.NEWS_LETTER_SHOULD_APPEAR)) {
            // A null flag counts as false.
            if (sr.newsletterFromApply != null && sr.newsletterFromApply) {
                gotoNewsLetter(context, NewsLetterConstants.INTENT_FROM_THEME, key, value);
            }
        }
    }

    public static void gotoNewsLetter(Context context, String extraInfo, String key, int value) {
        Intent intent = new Intent(context, NewsLetterActivity.class);
        intent.putExtra(key, value);
        intent.putExtra(NewsLetterConstants.INTENT_EXTRA, extraInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void onTMELoadComplete(Context context, String extraInfo, String key, int value) {
        if (SharedPreferencesUtils.getStringFromPreferences(NewsLetterConstants.PREFERENCES_KEY).equals(NewsLetterConstants.NEWS_LETTER_SHOULD_APPEAR) && gotoNewsLetter) {
            gotoNewsLetter(context, extraInfo, key, value);
        }
    }

    public static void onCreate() {
        // This has to run before onTMELoadComplete; until it does, the flag stays false.
        gotoNewsLetter = SharedPreferencesUtils.checkIfNewsletterShouldAppear();
    }

    public static void onResume(Context context, String extraInfo, String key, int value) {
        if (SharedPreferencesUtils.getStringFromPreferences(NewsLetterConstants.PREFERENCES_KEY).equals(NewsLetterConstants.NEWS_LETTER_SHOULD_APPEAR)) {
            gotoNewsLetter(context, extraInfo, key, value);
        }
    }

}
