/*
 * Keeps one SharedPreferences handle in a static field and drives the newsletter status stored
 * under PREFERENCES_KEY. initSharedPreferences must run first, because every other method
 * dereferences the field and throws NullPointerException without it. The status starts at "1" on
 * the first check and becomes "0" with a timestamp when saveDateAndStatus runs. It returns to "1"
 * once checkIfNewsletterShouldAppear finds the timestamp at least five minutes old or unreadable.
 */
package com.lordaren.newsletter;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SharedPreferencesUtils {
    private static SharedPreferences sharedpreferences;

    public static void initSharedPreferences(Context ctx) {
        // Only the first call opens the file; later calls keep the existing handle whatever
        // context they pass.
        if (sharedpreferences == null) {
            sharedpreferences = ctx
                    .getSharedPreferences(NewsLetterConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns true only while the status is "0" and fewer than MINUTES_UNTIL_NO_MORE_NEWSLETTER
     * minutes have passed. On the first call it stores "1" and returns false. An unparsable
     * timestamp counts as an expired window.
     */
    public static boolean checkIfNewsletterShouldAppear() {
        if (!sharedpreferences.contains(NewsLetterConstants.PREFERENCES_KEY)) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(NewsLetterConstants.PREFERENCES_KEY, NewsLetterConstants.NEWS_LETTER_SHOULD_NOT_APPEAR);

            editor.commit();
        } else {
            if (sharedpreferences
                    .getString(NewsLetterConstants.PREFERENCES_KEY, null)
                    .equals(NewsLetterConstants.NEWS_LETTER_SHOULD_APPEAR) && sharedpreferences.contains(NewsLetterConstants.PREFRENCES_APPLY_MOMMENT)) {
                String restoredDate = sharedpreferences.getString(NewsLetterConstants.PREFRENCES_APPLY_MOMMENT, null);

                // The pattern matches saveCurrentDateInPreferences; both use the default locale
                // and time zone, so a zone change between save and check shifts the measured
                // minutes.
                DateFormat df = new SimpleDateFormat(
                        "MM/dd/yyyy HH:mm:ss");
                try {
                    Date date = df.parse(restoredDate);
                    Date currentDate = Calendar.getInstance().getTime();
                    long difference = currentDate.getTime() - date.getTime();
                    // Integer division truncates, so 299999 ms gives 4 minutes; a timestamp later
                    // than the current time, as after the clock moves back, gives a negative count
                    // and still returns true.
                    long min = difference / (1000 * 60);
                    if (min < NewsLetterConstants.MINUTES_UNTIL_NO_MORE_NEWSLETTER)
                        return true;
                    else {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(NewsLetterConstants.PREFERENCES_KEY, NewsLetterConstants.NEWS_LETTER_SHOULD_NOT_APPEAR);
                        editor.commit();
                    }
                } catch (Exception e) {
                    saveStringInPreferences(NewsLetterConstants.PREFERENCES_KEY, NewsLetterConstants.NEWS_LETTER_SHOULD_NOT_APPEAR);
                }
            }
        }
        return false;
    }

    public static String getStringFromPreferences(String key) {
        return sharedpreferences.getString(key, null);
    }

    public static void saveStringInPreferences(String key, String value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveCurrentDateInPreferences() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        Date now = Calendar.getInstance().getTime();

        SimpleDateFormat formato = new SimpleDateFormat(
                "MM/dd/yyyy HH:mm:ss");
        editor.putString(NewsLetterConstants.PREFRENCES_APPLY_MOMMENT, formato.format(now));
        editor.commit();
    }

    public static void saveDateAndStatus() {
        // The status key must already exist, so checkIfNewsletterShouldAppear must have run at
        // least once; otherwise getString returns null and equals throws. Only "1" is changed, so
        // an open window keeps its original timestamp.
        if (getStringFromPreferences(NewsLetterConstants.PREFERENCES_KEY).equals(
                NewsLetterConstants.NEWS_LETTER_SHOULD_NOT_APPEAR)) {
            saveStringInPreferences(NewsLetterConstants.PREFERENCES_KEY, NewsLetterConstants.NEWS_LETTER_SHOULD_APPEAR);
            saveCurrentDateInPreferences();
        }
    }
}
