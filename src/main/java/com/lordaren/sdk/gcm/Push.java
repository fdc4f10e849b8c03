/*
 * Gives this install a random UUID, which SDKApp sends as the request's e field. It is created on
 * the first call and read back from the private "push" preferences after that.
 */
package com.lordaren.sdk.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordaren.application.SDKBasicApplication;

import java.util.UUID;

public class Push {
    private static final String PREFS = "push";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * An id made once per install and kept in the preferences.
     */
    public static String getUniqueId() {
        SharedPreferences sp = SDKBasicApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UNIQUE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before it is returned.
            sp.edit().putString(KEY_UNIQUE_ID, id).commit();
        }
        return id;
    }
}
