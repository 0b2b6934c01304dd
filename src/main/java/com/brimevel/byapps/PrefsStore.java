/*
 * Wraps one private SharedPreferences file behind static typed getters and setters, so callers
 * pass only a Context and a key. Every call reopens the same file through getPreferences. Writes
 * go through commit, which finishes before the method returns. Reads fall back to the supplied
 * default instead of throwing.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    /**
     * All methods read and write this single preferences file, so every key shares one namespace
     * across the app.
     */
    private static String PREFS_NAME             ="co.kr.byapps.brimevel";
    public static void removeKey(Context context, String key) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove(key);
        // commit writes synchronously; its success flag is ignored here and in every put method.
        editor.commit();
    }

    public static Boolean containsKey(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.contains(key);
    }

    /**
     * retrieve a value from sharedpreferences, or defVal if it is missing or unreadable.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defVal) {
        SharedPreferences preferences = getPreferences(context);
        // A key stored under another type makes the typed getter throw, and that case also returns
        // defVal. A null Boolean defVal fails on unboxing inside the try, so the method returns
        // null.
        try {
            return preferences.getBoolean(key, defVal);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * retrieve a value from sharedpreferences, or defVal if it is missing or unreadable.
     */
    public static Float getFloat(Context context, String key, Float defVal) {
        SharedPreferences preferences = getPreferences(context);
        try {
            // Same fallback rule: a null Float defVal cannot unbox, so the call returns null
            // instead of a stored value.
            return preferences.getFloat(key, defVal);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * retrieve a value from sharedpreferences, or defVal if it is missing or unreadable.
     */
    public static Integer getInt(Context context, String key, Integer defVal) {
        SharedPreferences preferences = getPreferences(context);
        try {
            // For example, a key saved with putString makes getInt throw, so defVal comes back.
            return preferences.getInt(key, defVal);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * retrieve a value from sharedpreferences, or defVal if it is missing or unreadable.
     */
    public static Long getLong(Context context, String key, Long defVal) {
        SharedPreferences preferences = getPreferences(context);
        try {
            return preferences.getLong(key, defVal);
        } catch (Exception e) {
            return defVal;
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * retrieve a value from sharedpreferences, or defVal if it is missing or unreadable.
     */
    public static String getString(Context context, String key, String defVal) {
        SharedPreferences preferences = getPreferences(context);
        try {
            return preferences.getString(key, defVal);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * store a value in sharedpreferences
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // The Boolean is unboxed here, so a null value throws NullPointerException; nothing
        // catches it and nothing is written.
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * store a value in sharedpreferences
     */
    public static void putFloat(Context context, String key, Float value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * store a value in sharedpreferences
     */
    public static void putInt(Context context, String key, Integer value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * store a value in sharedpreferences
     */
    public static void putLong(Context context, String key, Long value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * store a value in sharedpreferences
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
