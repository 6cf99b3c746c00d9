/*
 * Reads and writes boolean flags in a SharedPreferences file private to this app, fetched again
 * from the given context on every call.
 */
package com.midebex.army.photosuit.editor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags kept in the app's private SharedPreferences file.
 */
public class MyPreference {
    private static final String PREF_NAME = "MyPreference";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        // apply writes to disk in the background, while later reads see the new value in memory at
        // once.
        getPref(context).edit().putBoolean(key, value).apply();
    }
}
