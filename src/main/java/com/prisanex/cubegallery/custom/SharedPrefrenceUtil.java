/*
 * Wraps the default SharedPreferences in get and set overloads chosen by the value's type. Each
 * call fetches the preferences again from the given context, so any context of the app reaches the
 * same store.
 */
package com.prisanex.cubegallery.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default preferences, the same ones GalleryLoop writes. Setting a
 * String to null removes its key.
 */
public class SharedPrefrenceUtil {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setPrefrence(Context context, String key, int value) {
        // commit() writes synchronously, so a read right after, even from another screen, sees the
        // new value.
        preferences(context).edit().putInt(key, value).commit();
    }

    public static void setPrefrence(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public static int getPrefrence(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static String getPrefrence(Context context, String key, String defValue) {
        // SharedPreferences throws ClassCastException when a key holds a different type, so a key
        // must keep one type. This is why bitmap strings and resource ids use separate keys.
        return preferences(context).getString(key, defValue);
    }
}
