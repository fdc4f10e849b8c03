// Small working replacement for the complex-preferences library: objects stored as Gson JSON
// strings in a SharedPreferences file.
package br.com.kots.mob.complex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class ComplexPreferences {
    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private ComplexPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ComplexPreferences getComplexPreferences(Context context, String name, int mode) {
        return new ComplexPreferences(context.getSharedPreferences(name, mode));
    }

    /** Stores obj as JSON in a pending edit; call commit() to save it. */
    public void putObject(String key, Object obj) {
        if (editor == null) editor = preferences.edit();
        editor.putString(key, GSON.toJson(obj));
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    /** The stored object, or null when the key is absent. */
    public <T> T getObject(String key, Class<T> cls) {
        String json = preferences.getString(key, null);
        return json == null ? null : GSON.fromJson(json, cls);
    }
}
