/*
 * Static wrappers over Android SharedPreferences opened from AppHolder.context in private mode.
 * Reads without a file argument, and getPrefs with null, use the file named by DEFAULT_FILE; every
 * write names its file, and null there also means the default. Writes go through apply, so they
 * reach disk asynchronously but are seen at once by later reads in this process.
 */
package app.core.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;

import env.app.global.holder.AppHolder;

/**
 * The app's preferences. The file argument names the preferences file; null means the default
 * file.
 */
public class SharedPrefHelper {
    public static final String DEFAULT_FILE = "app";

    /**
     * The platform caches preferences per file name, so calling this on each access does not
     * reload the file.
     */
    public static SharedPreferences getPrefs(String file) {
        return AppHolder.context.getSharedPreferences(file == null ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
    }

    /** null when the key is absent */
    public static String getString(String key) {
        return getPrefs(null).getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return getPrefs(null).getString(key, defValue);
    }

    public static String optString(String key, String defValue) {
        return getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs(null).getBoolean(key, defValue);
    }

    /**
     * As with the underlying getters, a value stored under key with another type makes the read
     * throw ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defValue, String file) {
        return getPrefs(file).getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs(null).getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPrefs(null).getLong(key, defValue);
    }

    public static void putString(String key, String value, String file) {
        getPrefs(file).edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value, String file) {
        getPrefs(file).edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value, String file) {
        getPrefs(file).edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value, String file) {
        getPrefs(file).edit().putLong(key, value).apply();
    }
}
