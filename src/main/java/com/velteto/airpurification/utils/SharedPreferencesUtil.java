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
     * Stores a String, Boolean or Long. commit() writes before this returns.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putLong(key, (Long) object);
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
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getLong(key, (Long) defaultObject);
    }
}
