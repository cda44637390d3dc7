package com.selravo.euro2016.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one text per key on the device, across starts.
 */
public class RawCache {

    private static final String PREF_NAME = "RawCache";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isInCache(Context context, String key) {
        return preferences(context).contains(key);
    }

    public static String fromCache(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    /**
     * A null text removes the key. Without a context (a screen that has gone) nothing is kept.
     */
    public static void cache(Context context, String key, String text) {
        if (context != null) {
            preferences(context).edit().putString(key, text).commit();
        }
    }
}
