package com.lordaren.newsletter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import java.util.Locale;

/**
 * A date picker in the app's language (English, like NewsLetterConstants' day and month names)
 * whatever the device's locale.
 */
public class AppLocaleDatePickerDialog extends DatePickerDialog {

    public AppLocaleDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month,
                                     int day) {
        super(inAppLocale(context), theme, listener, year, month, day);
    }

    private static Context inAppLocale(Context context) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, 0);
        Configuration config = new Configuration();
        config.setLocale(Locale.ENGLISH);
        wrapper.applyOverrideConfiguration(config);
        return wrapper;
    }
}
