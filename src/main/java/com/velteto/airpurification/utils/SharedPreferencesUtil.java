package com.velteto.airpurification.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the preferences file named by Constants.APP_NAME. The type of
 * the value given to put, or of the default given to get, picks the typed accessor.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Boolean, Float or Long; any other object is stored as its
     * toString(), and null removes the key. commit() writes before this returns.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.commit();
    }

    /**
     * Returns the stored value, or defaultObject when the key is missing. The default's type
     * decides how the value is read, so callers cast the result to that type.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = preferences(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.contains(key) ? sp.getAll().get(key) : defaultObject;
    }
}
