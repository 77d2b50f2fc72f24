/*
 * Static getters and setters over the app's default SharedPreferences, one pair each for String,
 * float, long, int and boolean. A getter returns the caller's default when the key is absent, and
 * the string getter returns null. Every setter saves with commit, which writes synchronously and
 * returns whether the save succeeded, so it blocks the calling thread while writing. Reading a key
 * through a getter of a different type than it was stored with throws ClassCastException.
 */
package com.solrinex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class SharedPreferenceUtils {

    public static String getStringPreference(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = null;
        if(sharedPreferences != null) {
            // An absent key gives null, so callers must handle null before using the string.
            value = sharedPreferences.getString(key, null);
        }
        return value;
    }

    public static boolean setStringPreference(Context context, String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Among the setters, only this one rejects a null or empty key, returning false without
        // writing. Passing a null value removes the key instead of storing a value.
        if (sharedPreferences == null || TextUtils.isEmpty(key)) {
            return false;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);

        // commit finishes the write before returning and reports false if it could not be saved.
        return editor.commit();
    }

    public static float getFloatPreference(Context context, String key, float defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        float value = defaultValue;
        if(sharedPreferences != null) {
            // A key stored as another type makes getFloat throw ClassCastException rather than
            // return the default.
            value = sharedPreferences.getFloat(key, defaultValue);
        }
        return value;
    }

    public static boolean setFloatPreference(Context context, String key, float value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat(key, value);
            return editor.commit();
        }
        return false;
    }

    public static long getLongPreference(Context context, String key, long defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long value = defaultValue;
        if(sharedPreferences != null) {
            value = sharedPreferences.getLong(key, defaultValue);
        }
        return value;
    }

    public static boolean setLongPreference(Context context, String key, long value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            return editor.commit();
        }
        return false;
    }

    public static int getIntegerPreference(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int value = defaultValue;
        if(sharedPreferences != null) {
            // For example, CustomDialog reads APP_VERSION_CODE with a default of 0, so it gets 0
            // until a version has been stored.
            value = sharedPreferences.getInt(key, defaultValue);
        }
        return value;
    }

    public static boolean setIntegerPreference(Context context, String key, int value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            return editor.commit();
        }
        return false;
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean value = defaultValue;
        if(sharedPreferences != null) {
            value = sharedPreferences.getBoolean(key, defaultValue);
        }
        return value;
    }

    public static boolean setBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The boolean setter takes any key, including an empty one, because only
            // setStringPreference checks the key.
            editor.putBoolean(key, value);
            return editor.commit();
        }
        return false;
    }
}
