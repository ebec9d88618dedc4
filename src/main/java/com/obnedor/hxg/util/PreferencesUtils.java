/*
 * Reads and writes int and String values in one private preferences file named after the app's
 * package. Every accessor opens that file through preferences(context), so all callers share the
 * same values.
 */
package com.obnedor.hxg.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    /**
     * "1" puts the drink page first, anything else the habit page.
     */
    public static final String isProject = "isProject";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as -1, so a stored -1 looks the same as no value.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // following get in the same process sees the new value.
        preferences(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
